/*
 * Feeds a ListView rows that arrive one page at a time from the subclass's loadPage. A PageState
 * object tracks the current pass: refresh swaps in a fresh one, and loadNextPage marks it loading
 * and asks for page loadedPages + 1. addPage runs on the main thread, drops answers tied to an
 * older state, appends only items with new keys and decides whether the list is complete. getView
 * starts the next request when the last row is drawn, so scrolling drives loading. Items, keys and
 * pageState change only on the main thread.
 */
package com.jalladex.androidutils.view.uicomponents.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.UiHelper;
import com.jalladex.androidutils.view.uicomponents.recyclerview.PageState;
import com.jalladex.utils.ResultCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The adapter of a pull list's ListView, which loads its items page by page: the next page loads
 * when the last item shows, and pulling the list (or {@link #refresh}) loads it again from its first
 * page. An item whose key is already listed is left out.
 */
public abstract class BaseListAdapter extends BaseAdapter {

	private final Context context;
	protected final ListView listView;
	private final List<Object> items = new ArrayList<>();
	/**
	 * Holds the key of every listed item; when add returns false for a key, the item is a
	 * duplicate and is skipped.
	 */
	private final Set<Integer> keys = new HashSet<>();
	private PageState pageState = new PageState();

	/**
	 * Loads nothing yet: with no rows getView never runs, so the first page comes only from
	 * refresh() or a pull.
	 */
	public BaseListAdapter(@NonNull Context context, @NonNull PullToRefreshListViewContainer container) {
		this.context = context;
		this.listView = container.getListView();
		container.setOnPullListener(this::refresh);
		listView.setAdapter(this);
	}

	public Context getContext() {
		return context;
	}

	protected abstract int getItemsPerPage();

	/** Requests one page (from 1) of at most perPage items and hands it to the callback: null when it failed. */
	protected abstract void loadPage(int page, int perPage, @NonNull ResultCallback<List<?>> callback);

	protected abstract View getItemView(int position, Object item, ViewGroup parent, View convertView);

	/** What tells the item apart from the others. */
	protected abstract int getItemKey(Object item);

	/** Whether a page may follow the one just added to the oldListSize items before it: when it was full. */
	protected boolean canLoadMore(int oldListSize) {
		// Only items kept after duplicates are dropped count toward growth. With 20 per page, a
		// page that adds 18 new items to 40 gives 58 - 40 = 18 < 20, so the list is marked
		// complete.
		return getCount() - oldListSize >= getItemsPerPage();
	}

	/** Runs on the main thread once a page's answer was added: items from startIndex on are new. */
	protected void onItemsLoaded(int startIndex, int newListSize) {
	}

	/** Drops the items and loads the list again from its first page; any thread may call it. */
	public void refresh() {
		UiHelper.runOnMainThread(() -> {
			// A new state makes any answer still in flight for the old one fail the identity check
			// in addPage.
			pageState = new PageState();
			items.clear();
			keys.clear();
			notifyDataSetChanged();
			loadNextPage();
		});
	}

	private void loadNextPage() {
		// The answer is bound to this captured state, not to whatever pageState holds when it
		// arrives.
		final PageState state = pageState;
		if (!state.canLoadMore()) return;
		// Set before the request so that further calls from getView return early until addPage
		// clears it.
		state.loading = true;
		loadPage(state.loadedPages + 1, getItemsPerPage(), result -> UiHelper.runOnMainThread(() -> addPage(state, result)));
	}

	private void addPage(PageState state, @Nullable List<?> result) {
		// An answer requested before a refresh is ignored and leaves the new state untouched.
		if (state != pageState) return;
		state.loading = false;
		state.loadedPages++;
		int oldSize = items.size();
		if (result != null) {
			for (Object item : result) {
				if (keys.add(getItemKey(item))) items.add(item);
			}
		}
		// A failed (null) page, an empty page, or one that adds fewer than getItemsPerPage new
		// items ends loading until the next refresh.
		state.complete = result == null || result.isEmpty() || !canLoadMore(oldSize);
		// Rows are bound again only when there are new items.
		if (items.size() > oldSize) notifyDataSetChanged();
		onItemsLoaded(oldSize, items.size());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == getCount() - 1 && pageState.canLoadMore()) {
			// Posted so the request starts after the current layout pass. Several posts may queue
			// before loading is set, which is why loadNextPage checks canLoadMore again.
			listView.post(this::loadNextPage);
		}
		return getItemView(position, getItem(position), parent, convertView);
	}
}

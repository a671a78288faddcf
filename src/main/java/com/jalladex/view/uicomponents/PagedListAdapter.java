/*
 * Feeds a pull list from a paged source in three layers: fixed header views, item rows kept by the
 * UI-block adapter it extends, and an optional empty-view row after them. Each round of loading
 * belongs to one PageState object, and refresh swaps that object so that a page arriving for an
 * older one is dropped. Loading moves forward when the last position binds. Actions queued through
 * runOnReady wait for the page in flight. All adapter and view changes run on the main thread.
 */
package com.jalladex.view.uicomponents;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.androidutils.UiHelper;
import com.jalladex.androidutils.view.uicomponents.recyclerview.PageState;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list that loads its items page by page into a pull list. Each item becomes a row through
 * {@link #createParams}, with the item as the row's associated object; an item whose id is
 * already listed is left out. The next page loads when the last row shows, until a page brings no
 * new item (a page may be shorter than asked for, as the likes list's are), pulling the list
 * reloads it, and a list that stays empty shows {@link #createEmptyView}. Header views added with
 * {@link #addHeaderView} come first.
 */
public abstract class PagedListAdapter<T> extends UIBRowAdapter {

	/**
	 * Asked for on every page; the source may answer with fewer.
	 */
	private static final int PAGE_SIZE = 20;

	private final REPullRecyclerView listView;
	/**
	 * Ids of every item received since the last refresh, including items whose createParams gave
	 * null, so a repeat of such an item is dropped too.
	 */
	private final Set<Integer> itemIds = new HashSet<>();
	/**
	 * Replaced by refresh, never reset; addPage compares it by identity to tell a current page
	 * from a stale one.
	 */
	private PageState pageState = new PageState();
	/**
	 * Filled by runOnReady while a page loads and drained after the next current page is added.
	 */
	private final List<Runnable> onReadyActions = new ArrayList<>();

	@SafeVarargs
	public PagedListAdapter(@NonNull Context context, @NonNull REPullRecyclerView listView, Class<? extends AbstractUIBParams>... paramsClasses) {
		super(context, paramsClasses);
		this.listView = listView;
		// A pull runs a full reload; the constructor itself loads nothing.
		listView.setOnPullListener(this::refresh);
	}

	/** The row of the item; null leaves the item out. */
	@Nullable
	protected abstract AbstractUIBParams createParams(@NonNull T item);

	protected abstract int getItemId(@NonNull T item);

	/** Requests one page (from 1) of at most pageSize items and hands it to the handler. */
	protected abstract void loadPage(int page, int pageSize, @NonNull PageState.PageResultHandler<T> resultHandler);

	/** The view shown while the list is empty; null shows nothing. */
	@Nullable
	protected View createEmptyView() {
		return null;
	}

	/** Drops the rows and loads the list again from its first page. */
	public void refresh() {
		UiHelper.runOnMainThread(() -> {
			// The new state comes first so that a page still in flight for the old one is ignored
			// when it arrives.
			pageState = new PageState();
			clearItems();
			itemIds.clear();
			emptyRow = null;
			notifyDataSetChanged();
			// Hides the old empty view while the first page loads; header views are kept.
			listView.setEmptyView(null);
			loadNextPage();
		});
	}

	private void loadNextPage() {
		// Held locally so the callback reports to the state that made the request, even if refresh
		// swaps pageState meanwhile.
		final PageState state = pageState;
		if (!state.canLoadMore()) return;
		// Set before the request, so runOnReady queues its actions until this page is added.
		state.loading = true;
		// After two pages this asks for page 3 of 20; the result may come on any thread and is
		// moved to the main thread.
		loadPage(state.loadedPages + 1, PAGE_SIZE, result -> UiHelper.runOnMainThread(() -> addPage(state, result)));
	}

	private void addPage(PageState state, @Nullable ResourcesListResource<T> result) {
		// A page for a state replaced by refresh is dropped, and queued actions keep waiting for
		// the new state's page.
		if (state != pageState) return;
		state.loading = false;
		// Counted even for a null result, which brings no new id and so marks the state complete.
		state.loadedPages++;
		int listedIds = itemIds.size();
		if (result != null) {
			for (T item : result.resourcesList) {
				// The id is recorded before createParams runs, so an item without a row still
				// counts as new.
				AbstractUIBParams params = itemIds.add(getItemId(item)) ? createParams(item) : null;
				if (params != null) addItem(params.setAssociatedObject(item));
			}
		}
		// With 40 ids listed, a page of 20 repeats leaves 40 and ends paging; 5 new ids leave it
		// open for the next bind of the last row.
		state.complete = itemIds.size() == listedIds;
		// Only item rows count here, not headers or the empty row; a new empty view is made after
		// each page that leaves no rows.
		View emptyView = super.getItemCount() == 0 ? createEmptyView() : null;
		if (headerViews.isEmpty()) listView.setEmptyView(emptyView);
		else emptyRow = emptyView;
		notifyDataSetChanged();
		// Copied first because an action may refresh and queue another while the list is walked;
		// that one waits for the next page.
		List<Runnable> actions = new ArrayList<>(onReadyActions);
		onReadyActions.clear();
		for (Runnable action : actions) action.run();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Headers and the empty row are fixed views with nothing to bind; item positions are
		// shifted past the headers.
		if (getItemViewType(position) >= 0) super.onBindViewHolder(holder, position - headerViews.size());
		if (position == getItemCount() - 1 && pageState.canLoadMore()) {
			// Posted so that loading, and a page that may be added at once, does not change the
			// adapter while the RecyclerView is laying out.
			listView.post(this::loadNextPage);
		}
	}

	/** Runs the action on the main thread once no page is loading: at once when none is. */
	public void runOnReady(@NonNull Runnable action) {
		UiHelper.runOnMainThread(() -> {
			if (pageState.loading) onReadyActions.add(action);
			else action.run();
		});
	}

	private final List<View> headerViews = new ArrayList<>();
	/** With header views, the empty view shows as a row below them rather than over the list. */
	@Nullable
	private View emptyRow;

	/** Adds a view above the rows; it stays through reloads. */
	public void addHeaderView(@NonNull View view) {
		headerViews.add(view);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// With 2 headers, 5 rows and no empty row this is 7.
		return headerViews.size() + super.getItemCount() + (emptyRow == null ? 0 : 1);
	}

	/** A header or the empty row has a type of its own below 0. */
	@Override
	public int getItemViewType(int position) {
		int row = position - headerViews.size();
		// With 2 headers and an empty row but no items, positions 0, 1 and 2 get types -1, -2 and
		// -3, so no two fixed views share a holder.
		return row < 0 || row == super.getItemCount() ? -1 - position : super.getItemViewType(row);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType >= 0) return super.onCreateViewHolder(parent, viewType);
		// Undoes the encoding of getItemViewType: type -3 gives position 2, which past 2 headers
		// is the empty row.
		int position = -1 - viewType;
		// An empty anonymous subclass, since ViewHolder is abstract.
		return new RecyclerView.ViewHolder(position < headerViews.size() ? headerViews.get(position) : emptyRow) {
		};
	}
}

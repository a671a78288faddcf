/*
 * Drives one threads list. Each setGroupId swaps in a fresh GroupThreadsAdapter for that group and
 * starts its load on the main thread, with the hide listener run first. The group is kept in a
 * volatile field so any thread may read it, while the adapter and listeners are touched only
 * inside the main-thread runnable.
 */
package com.jalladex.view.page.wall.threads;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.controller.AppController;
import com.jalladex.view.MainView;
import com.jalladex.view.page.ReadyPage;
import com.jalladex.view.page.wall.GroupIdProvider;
import com.jalladex.view.page.wall.adapter.GroupThreadsAdapter;

/**
 * Shows the threads of the selected group in the page's list ({@code R.id.page_wall_threads_list});
 * with no group the list shows no threads. A page that is a {@link GroupIdProvider} names the group
 * shown first. Each selection loads the list anew: the hide listener runs as its threads go, the
 * show listener once the new first page is in.
 */
public class WallThreadsManager {

	private final AppController controller;
	private final MainView mainView;
	private final ReadyPage page;
	private final PullToRefreshListViewContainer list;
	/**
	 * Set at once on the calling thread, before the reload runs, so getSelectedGroupId answers the
	 * new group even while the old list is still shown.
	 */
	@Nullable
	private volatile Integer selectedGroupId;
	@Nullable
	private Runnable onShowListener;
	@Nullable
	private Runnable onHideListener;

	public WallThreadsManager(@NonNull AppController controller, @NonNull MainView mainView, @NonNull ReadyPage page, @NonNull View contentView) {
		this.controller = controller;
		this.mainView = mainView;
		this.page = page;
		this.list = contentView.findViewById(R.id.page_wall_threads_list);
		// The first load starts here, before a caller can set either listener, so the listeners
		// may still be null when it runs.
		setGroupId(page instanceof GroupIdProvider ? ((GroupIdProvider) page).getGroupId() : null);
	}

	public void setOnShowListener(@Nullable Runnable onShowListener) {
		this.onShowListener = onShowListener;
	}

	public void setOnHideListener(@Nullable Runnable onHideListener) {
		this.onHideListener = onHideListener;
	}

	@Nullable
	public Integer getSelectedGroupId() {
		return selectedGroupId;
	}

	/** Selects the group, null for none, and loads the list again; any thread may call it. */
	public void setGroupId(@Nullable final Integer groupId) {
		selectedGroupId = groupId;
		// The adapter is made on the main thread because it works on the list view. It uses the
		// groupId argument, so each call loads its own group even if a later call changes the
		// field first.
		controller.getMainActivity().runOnUiThread(() -> {
			if (onHideListener != null) onHideListener.run();
			new GroupThreadsAdapter(mainView, page, list, groupId) {
				@Override
				protected void onItemsLoaded(int startIndex, int newListSize) {
					super.onItemsLoaded(startIndex, newListSize);
					// Only the first page, which starts at index 0, fires the show listener; pages
					// loaded later start further on and do not.
					if (startIndex == 0 && onShowListener != null) onShowListener.run();
				}
			}.refresh();
		});
	}
}

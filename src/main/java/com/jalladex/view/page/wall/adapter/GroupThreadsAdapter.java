/*
 * Lists a group's threads page by page from the web service and opens a thread's comments page
 * when one is selected; threads can always be commented on. With a null group id no request is
 * sent and every page answers empty.
 */
package com.jalladex.view.page.wall.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.AbstractPage;
import com.jalladex.view.page.wall.comments.SocialGroupThreadCommentsPage;

import java.util.ArrayList;
import java.util.List;

/** The threads of a group; a thread opens its comments. With no group the list has no threads. */
public class GroupThreadsAdapter extends WallPostAdapter<SocialGroupThread> {

	@Nullable
	private final Integer groupId;

	public GroupThreadsAdapter(PageContext page, @NonNull AbstractPage pageNavigator, PullToRefreshListViewContainer list, @Nullable Integer groupId) {
		// No post is selected in a group's thread list.
		super(page, pageNavigator, list, null);
		this.groupId = groupId;
	}

	@Override
	protected void loadPage(int pageNumber, int perPage, @NonNull ResultCallback<List<?>> callback) {
		if (groupId == null) {
			// An empty list, not null, so the adapter gets a loaded page with no threads rather
			// than a failed one.
			callback.result(new ArrayList<>());
			return;
		}
		controller.getApiClient().getGroupThreads(groupId, pageNumber, perPage, toList(callback));
	}

	@Override
	protected boolean canComment(SocialGroupThread post) {
		return true;
	}

	@Override
	protected boolean isComment() {
		return false;
	}

	@Override
	protected void onPostSelected(SocialGroupThread post) {
		// The comments page gets only the thread's id, so its comment id is null and no comment is
		// selected there.
		pageNavigator.openPage(new SocialGroupThreadCommentsPage(page.getMainView(), post.id));
	}

	@Override
	protected AnalyticsButton getAnalyticsAction() {
		return AnalyticsButton.GROUP_THREAD_LINK;
	}
}

/*
 * Loads a thread's comments page by page. Each first-page load also fetches the thread itself and
 * binds it into a header row that is added to the list only once. Comments are requested only
 * after the thread has arrived, so a thread that cannot be loaded closes the page and fails the
 * page without asking for comments. Comments cannot be commented on, and selecting one does
 * nothing.
 */
package com.jalladex.view.page.wall.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.studentlifemobileapi.resource.WallPost;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.page.ReadyPage;

import java.util.List;

/**
 * A thread's comments, with the thread above them as a post in the list's header. Each load from
 * the first page loads the thread again; a thread that cannot be loaded closes the page.
 */
public class ThreadCommentsAdapter extends WallPostAdapter<WallPost> {

	private final ReadyPage commentsPage;
	private final Class<? extends WallPost> threadType;
	private final Class<? extends WallPost> commentType;
	private final int threadId;
	/**
	 * Holds the header row's views; it is created for the first thread shown and reused on every
	 * later reload.
	 */
	@Nullable
	private ViewHolder threadHolder;

	/** The types are what the thread and its comments are answered as; a comment id selects that comment. */
	public ThreadCommentsAdapter(@NonNull ReadyPage commentsPage, PullToRefreshListViewContainer list, Class<? extends WallPost> threadType,
			Class<? extends WallPost> commentType, int threadId, @Nullable Integer commentId) {
		super(commentsPage, commentsPage, list, commentId);
		this.commentsPage = commentsPage;
		this.threadType = threadType;
		this.commentType = commentType;
		this.threadId = threadId;
	}

	@Override
	protected void loadPage(final int pageNumber, final int perPage, @NonNull final ResultCallback<List<?>> callback) {
		// Pages after the first need only comments: page 2 asks getWallComments(commentType,
		// threadId, 2, perPage), and the thread header stays as it is.
		if (pageNumber > 1) {
			controller.getApiClient().getWallComments(commentType, threadId, pageNumber, perPage, toList(callback));
			return;
		}
		controller.getApiClient().getWallThread(threadType, threadId, new GetRequestCallBack<WallPost>() {
			@Override
			protected void requestResult(@Nullable final WallPost thread, int statusCode, String errorMessage) {
				if (thread == null) {
					commentsPage.closeSubPageWithHttpErrorCode(statusCode);
					// Null tells the list the page failed, after the page has been asked to close.
					callback.result(null);
					return;
				}
				// The header row is built on the main thread because it touches the list view; the
				// comment request goes out at once without waiting for it.
				UiHelper.runOnMainThread(() -> showThread(thread));
				controller.getApiClient().getWallComments(commentType, threadId, pageNumber, perPage, toList(callback));
			}
		});
	}

	private void showThread(WallPost thread) {
		if (threadHolder == null) {
			View view = controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_wallpost, listView, false);
			threadHolder = new ViewHolder(view);
			// Added as a non-selectable header, so list item clicks do not reach the thread row.
			listView.addHeaderView(view, null, false);
		}
		bindPostContent(thread, threadHolder, true);
	}

	@Override
	protected boolean canComment(WallPost post) {
		return false;
	}

	@Override
	protected boolean isComment() {
		return true;
	}

	@Override
	protected void onPostSelected(WallPost post) {
	}

	@Override
	protected AnalyticsButton getAnalyticsAction() {
		return AnalyticsButton.THREAD_COMMENT_LINK;
	}
}

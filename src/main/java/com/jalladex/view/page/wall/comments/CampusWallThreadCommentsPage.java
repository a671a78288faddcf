/*
 * Opens a campus wall thread's comments, with the thread and its comments answered as
 * CampusWallThread and CampusWallComment.
 */
package com.jalladex.view.page.wall.comments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.view.MainView;

/** A campus wall thread and its comments. */
public class CampusWallThreadCommentsPage extends ThreadCommentsPage {

	public CampusWallThreadCommentsPage(@NonNull MainView mainView, int threadId) {
		// Without a comment id, no comment is selected.
		this(mainView, threadId, null);
	}

	public CampusWallThreadCommentsPage(@NonNull MainView mainView, int threadId, @Nullable Integer commentId) {
		// A given comment id is passed on, so that comment is selected in the list.
		super(mainView, threadId, commentId, CampusWallThread.class, CampusWallComment.class);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.CAMPUS_WALL_THREAD_COMMENTS;
	}
}

/*
 * Opens a group thread's comments, with the thread and its comments answered as SocialGroupThread
 * and SocialGroupComment.
 */
package com.jalladex.view.page.wall.comments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.view.MainView;

/** A group's thread and its comments. */
public class SocialGroupThreadCommentsPage extends ThreadCommentsPage {

	public SocialGroupThreadCommentsPage(@NonNull MainView mainView, int threadId) {
		// Without a comment id, no comment is selected.
		this(mainView, threadId, null);
	}

	public SocialGroupThreadCommentsPage(@NonNull MainView mainView, int threadId, @Nullable Integer commentId) {
		// A given comment id is passed on, so that comment is selected in the list.
		super(mainView, threadId, commentId, SocialGroupThread.class, SocialGroupComment.class);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.SOCIAL_GROUP_THREAD_COMMENTS;
	}
}

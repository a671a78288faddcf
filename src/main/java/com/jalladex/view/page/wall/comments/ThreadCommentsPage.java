/*
 * Holds which thread to show, which comment to select and the types its thread and comments are
 * answered as. It hands them all to a ThreadCommentsAdapter over its list, which loads and shows
 * them. The title is always the comments string, while subclasses pick the types and the analytics
 * context.
 */
package com.jalladex.view.page.wall.comments;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.studentlifemobileapi.resource.WallPost;
import com.jalladex.view.MainView;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.page.wall.adapter.ThreadCommentsAdapter;

/** A thread as a post with its comments below; with a comment id, that comment is the selected post. */
public abstract class ThreadCommentsPage extends SubPage {

	private final int threadId;
	@Nullable
	private final Integer commentId;
	private final Class<? extends WallPost> threadType;
	private final Class<? extends WallPost> commentType;

	/**
	 * Package-private, so only the thread comments pages in this package extend it.
	 */
	ThreadCommentsPage(@NonNull MainView mainView, int threadId, @Nullable Integer commentId, Class<? extends WallPost> threadType,
			Class<? extends WallPost> commentType) {
		super(mainView);
		this.threadId = threadId;
		this.commentId = commentId;
		this.threadType = threadType;
		this.commentType = commentType;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_wall_comments;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.comments;
	}

	@Override
	protected void initComponents(View view) {
		// The adapter is not kept in a field; its first refresh starts loading the thread and its
		// comments at once.
		new ThreadCommentsAdapter(this, view.findViewById(R.id.subpage_wall_comments_list), threadType, commentType, threadId, commentId).refresh();
	}
}

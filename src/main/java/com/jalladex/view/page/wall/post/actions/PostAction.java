/*
 * Sends one request about a post through the subclass's send and, whatever the answer, reloads the
 * given list adapter so it shows the post's new state.
 */
package com.jalladex.view.page.wall.post.actions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.uicomponents.listview.BaseListAdapter;
import com.jalladex.controller.AppController;
import com.jalladex.studentlifemobileapi.resource.request.RequestCallBack;

/** A change to a post, sent to the web service: the list the post is in reloads once it answers. */
public abstract class PostAction {

	/**
	 * Shared with subclasses, which reach the API client through it.
	 */
	protected final AppController controller;

	protected PostAction(@NonNull AppController controller) {
		this.controller = controller;
	}

	public void execute(@NonNull final BaseListAdapter adapter) {
		send(new RequestCallBack<Void>() {
			@Override
			protected void requestResult(@Nullable Void result) {
				// The result is not checked, so the list reloads on any answer.
				adapter.refresh();
			}
		});
	}

	/** Sends the request, which answers the callback whatever its outcome. */
	protected abstract void send(@NonNull RequestCallBack<Void> callback);
}

/*
 * Toggles the current user's like of a post by sending the opposite of the post's like state.
 */
package com.jalladex.view.page.wall.post.actions;

import androidx.annotation.NonNull;

import com.jalladex.controller.AppController;
import com.jalladex.studentlifemobileapi.resource.WallPost;
import com.jalladex.studentlifemobileapi.resource.request.RequestCallBack;

/** Likes the post, or takes back the current user's like of it. */
public class PostLikeAction extends PostAction {

	private final WallPost post;

	public PostLikeAction(@NonNull AppController controller, @NonNull WallPost post) {
		super(controller);
		this.post = post;
	}

	@Override
	protected void send(@NonNull RequestCallBack<Void> callback) {
		// is_liked is read when the request is sent: true sends false, taking the like back, and
		// false sends true.
		controller.getApiClient().likePost(post.id, !post.is_liked, callback);
	}
}

/*
 * Static helper that sends an accept or decline for a friend request from another user. It reduces
 * the API's answer to a boolean: any returned user means success and null means failure.
 */
package com.jalladex.view.page.otheruser;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.utils.NonNullResultCallback;
import com.jalladex.view.PageContext;

/** Answers the friend requests other users sent. */
public final class FriendRequestService {

	/**
	 * No instances are made; the class is used only through its static method.
	 */
	private FriendRequestService() {
	}

	/** Accepts or declines the user's request; the callback hears whether the answer went through. */
	public static void respondToRequest(@NonNull PageContext pageContext, int userId, boolean accept, @NonNull final NonNullResultCallback<Boolean> callback) {
		pageContext.getApiClient().respondToFriendRequest(userId, accept, new PutRequestCallBack<User>() {
			@Override
			protected void requestResult(@Nullable User result) {
				callback.result(result != null);
			}
		});
	}
}

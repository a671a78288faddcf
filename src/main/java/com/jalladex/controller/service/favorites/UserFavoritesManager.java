/*
 * Passes the request straight to the API client that the controller holds, so the web service
 * alone decides the list and its order; nothing is cached here, and the callback gets the answer
 * as the client delivers it.
 */
package com.jalladex.controller.service.favorites;

import androidx.annotation.NonNull;

import com.jalladex.controller.AppController;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;

/** The user's favorites: the saved ones, and those the app offers to add. */
public class UserFavoritesManager {

	private final AppController controller;

	public UserFavoritesManager(@NonNull AppController controller) {
		this.controller = controller;
	}

	/**
	 * The saved favorites (with an id) in the user's order; with {@code withOffered}, followed by
	 * the favorites offered to add (without an id).
	 */
	public void getUserFavorites(boolean withOffered, GetRequestCallBack<ResourcesListResource<UserFavorite>> callback) {
		controller.getApiClient().getUserFavorites(withOffered, callback);
	}
}

/*
 * Immutable row model: the favorite plus three flags that the adapter turns into the row's look.
 */
package com.jalladex.view.page.favorites;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.UserFavorite;

/** A favorite as the favorites page lists it. */
class FavoriteItem {

	@NonNull
	final UserFavorite favorite;
	/** Shows the drag handle in place of the box. */
	final boolean reordering;
	/** A saved favorite: its box is checked. */
	final boolean isFavorite;
	/**
	 * The box shows only when this is true and reordering is false.
	 */
	final boolean showCheckbox;

	FavoriteItem(@NonNull UserFavorite favorite, boolean reordering, boolean isFavorite, boolean showCheckbox) {
		this.favorite = favorite;
		this.reordering = reordering;
		this.isFavorite = isFavorite;
		this.showCheckbox = showCheckbox;
	}
}

/*
 * A plain immutable value; the shorter constructors leave the trailing text, the label and the
 * action null.
 */
package com.jalladex.view.page.favorites;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.listeners.ClickAction;

/** A heading of the favorites page: a title, a text at its end, and a button with its action. */
class FavoriteHeader {

	@NonNull
	final String title;
	@Nullable
	final String trailingTitle;
	@Nullable
	final String actionLabel;
	@Nullable
	final ClickAction action;

	FavoriteHeader(@NonNull String title) {
		this(title, null);
	}

	FavoriteHeader(@NonNull String title, @Nullable String trailingTitle) {
		this(title, trailingTitle, null, null);
	}

	/**
	 * The adapter hides the trailing text and the button when their strings are null.
	 */
	FavoriteHeader(@NonNull String title, @Nullable String trailingTitle, @Nullable String actionLabel, @Nullable ClickAction action) {
		this.title = title;
		this.trailingTitle = trailingTitle;
		this.actionLabel = actionLabel;
		this.action = action;
	}
}

/*
 * Gives a view the theme's touch feedback by resolving the selectableItemBackground attribute and
 * setting that resource as the background, which replaces any background the view had before.
 */
package com.jalladex.androidutils.view.effects;

import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

/** What a view shows while it is touched. */
public final class TouchEffects {

	private TouchEffects() {
	}

	/** Gives the view the theme's touch feedback as its background. */
	public static void addClickFeedback(@NonNull View view) {
		TypedValue value = new TypedValue();
		// resolveRefs is true, so resourceId names the drawable the attribute points to.
		view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
		view.setBackgroundResource(value.resourceId);
	}
}

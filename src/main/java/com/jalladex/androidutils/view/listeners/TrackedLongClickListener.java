/*
 * Long-click listener that builds a new ClickAction2 for each long click, with no ClickAction, and
 * returns the subclass's answer, so the platform knows whether the long click was consumed;
 * logging waits for complete.
 */
package com.jalladex.androidutils.view.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.analytics.AnalyticsButton;

/** A long-click listener that hands each long click a {@link ClickAction2}, logged once completed. */
public abstract class TrackedLongClickListener implements View.OnLongClickListener {

	private final AnalyticsButton button;

	public TrackedLongClickListener(@NonNull AnalyticsButton button) {
		this.button = button;
	}

	@Override
	public final boolean onLongClick(View view) {
		return onLongClickImpl(view, new ClickAction2(button, view, null));
	}

	/** Answers whether the long click was used. */
	public abstract boolean onLongClickImpl(View view, @NonNull ClickAction2 clickAction);
}

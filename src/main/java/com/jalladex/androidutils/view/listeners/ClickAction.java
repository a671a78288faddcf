/*
 * Click listener that lets one click run at a time: each accepted click gets a ClickAction2
 * handle, and clicks are dropped until that handle's complete calls release.
 */
package com.jalladex.androidutils.view.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.analytics.AnalyticsButton;

/**
 * A click listener that runs {@link #onClickImpl} once per click and ignores further clicks on the
 * same action until the handle it was given is completed.
 */
public abstract class ClickAction implements View.OnClickListener {

	final AnalyticsButton button;
	private ClickAction2 running;

	public ClickAction(@NonNull AnalyticsButton button) {
		this.button = button;
	}

	@Override
	public final void onClick(View view) {
		// While a handle is outstanding, clicks are ignored; a handle that is never completed
		// blocks every later click.
		if (running != null) return;
		running = new ClickAction2(button, view, this);
		onClickImpl(view, running);
	}

	public abstract void onClickImpl(View view, @NonNull ClickAction2 clickAction2);

	void release(ClickAction2 handle) {
		// Clears only for the current handle, so a stale handle cannot free a newer click.
		if (running == handle) running = null;
	}
}

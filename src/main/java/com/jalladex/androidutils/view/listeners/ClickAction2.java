package com.jalladex.androidutils.view.listeners;

import android.view.View;

import androidx.annotation.Nullable;

import com.jalladex.controller.AppController;
import com.jalladex.controller.ReadyServiceSingleton;
import com.jalladex.controller.service.analytics.AnalyticsButton;

/**
 * The handle of one click: completing it logs the click with the current page's analytics context
 * and frees the action, if any, for the next click.
 */
public class ClickAction2 {

	@Nullable
	private final ClickAction action;
	private final AnalyticsButton button;
	private final View view;
	private boolean completed;

	ClickAction2(@Nullable ClickAction action, AnalyticsButton button, View view) {
		this.action = action;
		this.button = button;
		this.view = view;
	}

	public void complete() {
		complete(null);
	}

	public void complete(@Nullable Integer itemId) {
		if (completed) return;
		completed = true;
		if (action != null) action.release(this);
		ReadyServiceSingleton.logAnalyticsEvent(view.getContext(), AppController.get(view.getContext()).getCurrentAnalyticsContext(), button, itemId);
	}
}

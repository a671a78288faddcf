/*
 * The handle for one click, shared by ClickAction and the tracked listeners: complete logs the
 * button with the current page's analytics context and, when a ClickAction created it, releases
 * that action for the next click.
 */
package com.jalladex.androidutils.view.listeners;

import android.view.View;

import androidx.annotation.Nullable;

import com.jalladex.controller.AppController;
import com.jalladex.controller.ReadyServiceSingleton;
import com.jalladex.controller.service.analytics.AnalyticsButton;

/**
 * The handle of one click: completing it logs the click with the current page's analytics context
 * and frees the click action, if one waits, for the next click.
 */
public class ClickAction2 {

	private final AnalyticsButton button;
	private final View view;
	@Nullable
	private final ClickAction action;
	/**
	 * Makes every call after the first do nothing, so each click is logged and released once.
	 */
	private boolean completed;

	ClickAction2(AnalyticsButton button, View view, @Nullable ClickAction action) {
		this.button = button;
		this.view = view;
		this.action = action;
	}

	public void complete() {
		complete(null);
	}

	public void complete(@Nullable Integer itemId) {
		if (completed) return;
		completed = true;
		// Release happens before logging; handles from the other listeners have no action and only
		// log.
		if (action != null) action.release(this);
		// complete() passes a null item id; the context comes from the view the handle was built
		// for.
		ReadyServiceSingleton.logAnalyticsEvent(view.getContext(), AppController.get(view.getContext()).getCurrentAnalyticsContext(), button, itemId);
	}
}

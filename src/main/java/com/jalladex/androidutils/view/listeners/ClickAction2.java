package com.jalladex.androidutils.view.listeners;

import android.view.View;

import androidx.annotation.Nullable;

import com.jalladex.controller.AppController;
import com.jalladex.controller.ReadyServiceSingleton;

/**
 * The handle of one click: completing it logs the click with the current page's analytics context
 * and frees the action for the next click.
 */
public class ClickAction2 {

	private final ClickAction action;
	private final View view;
	private boolean completed;

	ClickAction2(ClickAction action, View view) {
		this.action = action;
		this.view = view;
	}

	public void complete() {
		complete(null);
	}

	public void complete(@Nullable Integer itemId) {
		if (completed) return;
		completed = true;
		action.release(this);
		ReadyServiceSingleton.logAnalyticsEvent(view.getContext(), AppController.get(view.getContext()).getCurrentAnalyticsContext(), action.button, itemId);
	}
}

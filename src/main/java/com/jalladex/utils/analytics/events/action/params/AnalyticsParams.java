/*
 * Captures an analytics button and an item id at construction and logs them later. The current
 * page's analytics context is read from the controller when log runs, not when the object is made.
 */
package com.jalladex.utils.analytics.events.action.params;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalladex.controller.AppController;
import com.jalladex.controller.ReadyServiceSingleton;
import com.jalladex.controller.service.analytics.AnalyticsButton;

/** An action to log, with the id of the item it acts on: a tap on a link in a post, for one. */
public class AnalyticsParams {

	private final AnalyticsButton button;
	private final int itemId;

	public AnalyticsParams(@NonNull AnalyticsButton button, int itemId) {
		this.button = button;
		this.itemId = itemId;
	}

	/** Logs the action with the current page's analytics context. */
	public void log(@NonNull Context context) {
		ReadyServiceSingleton.logAnalyticsEvent(context, AppController.get(context).getCurrentAnalyticsContext(), button, itemId);
	}
}

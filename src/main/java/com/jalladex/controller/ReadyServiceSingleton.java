/*
 * Writes each analytics event as one info line under the Analytics tag, built from the analytics
 * context, the button and the optional next context and item id.
 */
package com.jalladex.controller;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;

/** Stand-in for the analytics service: each event is written to the log. */
public final class ReadyServiceSingleton {

	private static final String TAG = "Analytics";

	private ReadyServiceSingleton() {
	}

	public static void logAnalyticsEvent(Context context, @Nullable AnalyticsContext analyticsContext, AnalyticsButton button, @Nullable Integer itemId) {
		// A null item id adds nothing; otherwise the id follows after a space, giving "<context>
		// <button> <id>".
		Log.i(TAG, analyticsContext + " " + button + (itemId == null ? "" : " " + itemId));
	}

	/** Logs a click that led from one analytics context to another. */
	public static void logAnalyticsEvent(Context context, @Nullable AnalyticsContext analyticsContext, AnalyticsButton button, @Nullable AnalyticsContext nextContext,
			@Nullable Integer itemId) {
		// Same format, with " -> " and the next context placed between the button and the item id.
		Log.i(TAG, analyticsContext + " " + button + " -> " + nextContext + (itemId == null ? "" : " " + itemId));
	}
}

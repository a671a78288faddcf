/*
 * Resolves the web-service base URL and the privacy-policy URL. The base URL comes from the
 * private "app_settings" preferences when they hold one, else from a string resource, and it
 * always comes back ending in a slash.
 */
package com.jalladex;

import android.content.Context;

import com.desire2learn.campuslife.csulb.edu.directory.R;

/**
 * The addresses the app talks to. The web-service base URL is a setting: the app's preferences
 * may hold it, else the string resource gives it.
 */
public final class AppUrls {

	public static final String PREFERENCES = "app_settings";
	public static final String KEY_API_BASE_URL = "api_base_url";

	private AppUrls() {
	}

	public static String getApiBaseUrl(Context context) {
		String url = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
				.getString(KEY_API_BASE_URL, context.getString(R.string.api_base_url));
		return url.endsWith("/") ? url : url + "/";
	}

	public static String getPrivacyPolicyUrl(Context context) {
		return context.getString(R.string.privacy_policy_url);
	}
}

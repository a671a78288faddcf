/*
 * Holds the app configuration the web service last gave; the field is volatile so each set is seen
 * by every thread.
 */
package com.jalladex.model;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AppConfiguration;

/** The app's settings for the chosen school: the app configuration, once the web service gave it. */
public class Settings {

	@Nullable
	private volatile AppConfiguration appConfiguration;

	@Nullable
	public AppConfiguration getAppConfiguration() {
		return appConfiguration;
	}

	public void setAppConfiguration(@Nullable AppConfiguration appConfiguration) {
		this.appConfiguration = appConfiguration;
	}

	public boolean isChatEnabled() {
		// Read once into a local, so a set on another thread between the null test and the flag
		// read cannot cause a null dereference.
		AppConfiguration configuration = appConfiguration;
		return configuration != null && configuration.chat_enabled;
	}
}

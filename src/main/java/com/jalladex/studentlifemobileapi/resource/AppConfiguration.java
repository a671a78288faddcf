/*
 * Carries the school's cap on user favorites and whether chat is on.
 */
package com.jalladex.studentlifemobileapi.resource;

/** The app's configuration for the school, as the web service gives it. */
public class AppConfiguration {
	public int		max_num_user_favorites;
	public boolean	chat_enabled;
}

/*
 * Describes one integration: its id and short name, how the user signs in to it, the prompts shown
 * around sign-in and sync, and which kinds of data it syncs.
 */
package com.jalladex.studentlifemobileapi.resource;

/** An outside system of the school that feeds the app, such as its learning platform. */
public class IntegrationData {
	public String integration_short_name;
	public int id;
	/** 2: the user signs in on the integration's own page (OAuth); else with a user name and password. */
	public int auth_method;
	/** Asked for the user's consent before a sync; none syncs at once. */
	public String app_sync_prompt_text;
	/** Shown above the sign-in button. */
	public String app_credential_prompt_text;
	/** The kinds of data the integration syncs: the profile, the user's events, the courses. */
	public boolean has_user_data;
	public boolean has_user_event_data;
	public boolean has_course_data;
}

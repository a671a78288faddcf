/*
 * Carries the subset of User's fields that a list row shows: id, user name, avatar thumbnail and
 * CC admin data.
 */
package com.jalladex.studentlifemobileapi.resource;

/** A user as lists of users show them: name, avatar and the CC badge. */
public class SimpleUser {
	public int id;
	public String username;
	public String avatar_thumb_url;
	/** The user's CC admin data: a user who has it shows the CC badge. */
	public Object related_cc_admin_data;

	/**
	 * Stores the values as given, without checks.
	 */
	public SimpleUser(int id, String username, String avatar_thumb_url, Object related_cc_admin_data) {
		this.id = id;
		this.username = username;
		this.avatar_thumb_url = avatar_thumb_url;
		this.related_cc_admin_data = related_cc_admin_data;
	}
}

/*
 * Carries a group with its name, description and the calendar it may belong to.
 */
package com.jalladex.studentlifemobileapi.resource;

/** A group; for the current user's groups, whether the user's membership shows to others. */
public class SocialGroup {
	public int id;
	public String name;
	public boolean is_membership_visible;
	public String description;
	/** The calendar the group belongs to; 0 for none. */
	public int calendar_id;
}

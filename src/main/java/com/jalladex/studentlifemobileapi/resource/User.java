/*
 * Carries one user; the four relationship fields are boxed Booleans, so each may be null as well
 * as true or false.
 */
package com.jalladex.studentlifemobileapi.resource;

import java.util.ArrayList;
import java.util.List;

/** A user of the app; the current user holds the profile and privacy fields. */
public class User {
	public int id;
	public String username;
	public String firstname;
	public String lastname;
	public String avatar_thumb_url;
	public String cover_photo_url;
	/** The bio. */
	public String looking_for;
	public Boolean is_friend;
	public Boolean is_blocked;
	public Boolean pending_friend_request_received;
	public Boolean pending_friend_request_sent;
	public int school_persona_id;
	/** The fields the school's integration sets, which the user may not change. */
	public List<String> read_only_fields = new ArrayList<>();
	/** Whether other users see the user's groups; null counts as visible. */
	public Boolean is_membership_visible;
	public boolean has_accepted_latest_tos;
	/** The user's CC admin data: a user who has it shows the CC badge. */
	public Object related_cc_admin_data;

	/**
	 * Tests only for presence: any non-null admin data, even an empty object, gives the badge.
	 */
	public boolean hasCCUserBadge() {
		return related_cc_admin_data != null;
	}

	public String email;
}

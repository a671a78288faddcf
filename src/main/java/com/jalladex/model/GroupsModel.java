/*
 * setGroups swaps the list reference, volatile so other threads see the new list. Both lookups
 * scan it in order: getGroup answers the first group with that calendar id, and isMember matches
 * by group id.
 */
package com.jalladex.model;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.SocialGroup;

import java.util.ArrayList;
import java.util.List;

/** The groups the current user is a member of, as last loaded. */
public class GroupsModel {

	private volatile List<SocialGroup> groups = new ArrayList<>();

	public void setGroups(List<SocialGroup> groups) {
		this.groups = groups;
	}

	/** The user's group of the calendar; null for none. */
	@Nullable
	public SocialGroup getGroup(int calendarId) {
		for (SocialGroup group : groups) {
			if (group.calendar_id == calendarId) return group;
		}
		return null;
	}

	public boolean isMember(int groupId) {
		for (SocialGroup group : groups) {
			if (group.id == groupId) return true;
		}
		return false;
	}
}

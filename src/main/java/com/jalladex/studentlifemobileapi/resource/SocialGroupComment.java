/*
 * Adds to a wall post the id of the group thread it answers.
 */
package com.jalladex.studentlifemobileapi.resource;

/** A comment on a thread of a group's wall. */
public class SocialGroupComment extends WallPost {
	public int group_thread_id;
}

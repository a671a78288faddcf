/*
 * Adds to a wall post the id of the campus thread it answers.
 */
package com.jalladex.studentlifemobileapi.resource;

/** A comment on a thread of the campus wall. */
public class CampusWallComment extends WallPost {
	public int campus_thread_id;
}

/*
 * Carries one course announcement's id, title, body and creation time.
 */
package com.jalladex.studentlifemobileapi.resource;

/** An announcement of a course; its date is epoch seconds. */
public class SchoolCourseAnnouncement {
	public int		id;
	public String	title;
	public String	body;
	public long		created_at;
}

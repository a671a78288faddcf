/*
 * Carries one roster member's first and last name and a faculty flag.
 */
package com.jalladex.studentlifemobileapi.resource;

/** A person on a course's roster: a member of the faculty or a student. */
public class CourseRosterItem {
	public String	first_name;
	public String	last_name;
	public boolean	is_faculty;
}

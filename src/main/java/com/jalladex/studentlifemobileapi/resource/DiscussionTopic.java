/*
 * Carries only the name of one discussion topic of a course.
 */
package com.jalladex.studentlifemobileapi.resource;

/** A topic of a course's discussions. */
public class DiscussionTopic {
	public String	name;
}

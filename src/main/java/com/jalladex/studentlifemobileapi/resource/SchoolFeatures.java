/*
 * Exposes four private course feature switches only through getters, so app code can read them but
 * cannot set them. Each is a primitive boolean and so starts false. The switches cover course
 * announcements, quizzes, discussions and the roster.
 */
package com.jalladex.studentlifemobileapi.resource;

/** The course features a school turns on; none is on unless the school says so. */
public class SchoolFeatures {
	private boolean course_announcements_enabled;
	private boolean course_quizzes_enabled;
	private boolean course_discussions_enabled;
	private boolean course_roster_enabled;

	public boolean isCourseAnnouncementsEnabled() {
		return course_announcements_enabled;
	}

	public boolean isCourseQuizzesEnabled() {
		return course_quizzes_enabled;
	}

	public boolean isCourseDiscussionsEnabled() {
		return course_discussions_enabled;
	}

	public boolean isCourseRosterEnabled() {
		return course_roster_enabled;
	}
}

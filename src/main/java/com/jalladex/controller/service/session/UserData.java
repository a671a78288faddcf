/*
 * Backed by a concurrent key set, so reads and marks from different threads need no lock. Marking
 * twice keeps one entry, and this class has no way to unmark; a new UserData replaces it on
 * sign-out.
 */
package com.jalladex.controller.service.session;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** What the app notes for the signed-in user while the session lasts: the course announcements read. */
public class UserData {

	private final Set<Integer> readCourseAnnouncements = ConcurrentHashMap.newKeySet();

	public boolean isCourseAnnouncementRead(int announcementId) {
		return readCourseAnnouncements.contains(announcementId);
	}

	public void setCourseAnnouncementRead(int announcementId) {
		readCourseAnnouncements.add(announcementId);
	}
}

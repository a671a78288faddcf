/*
 * The list is replaced whole and never changed in place here, so a reader iterating an older list
 * is not disturbed by putCalendar.
 */
package com.jalladex.model;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.UserCalendar;

import java.util.ArrayList;
import java.util.List;

/** The user's calendars, as last loaded. */
public class CalendarModel {

	private volatile List<UserCalendar> userCalendars = new ArrayList<>();

	public List<UserCalendar> getUserCalendars() {
		return userCalendars;
	}

	public void setUserCalendars(List<UserCalendar> userCalendars) {
		this.userCalendars = userCalendars;
	}

	/** The user's calendar of the id; null when it is not one of them. */
	@Nullable
	public UserCalendar getCalendar(int id) {
		for (UserCalendar calendar : userCalendars) {
			if (calendar.id == id) return calendar;
		}
		return null;
	}

	/** Keeps the calendar in place of the one with its id, or adds it. */
	public synchronized void putCalendar(UserCalendar calendar) {
		List<UserCalendar> calendars = new ArrayList<>(userCalendars);
		// When the id is new, getCalendar answers null and remove(null) changes nothing, so the
		// calendar is appended; a replaced one moves to the end.
		calendars.remove(getCalendar(calendar.id));
		calendars.add(calendar);
		userCalendars = calendars;
	}
}

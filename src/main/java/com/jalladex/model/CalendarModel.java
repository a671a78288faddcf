package com.jalladex.model;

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
}

package com.jalladex.studentlifemobileapi.resource;

/** A calendar of the user's, such as a term (type 10). */
public class UserCalendar {
	public int id;
	public String name;
	public int type;
	/** The window in which the calendar is current, in epoch seconds; -1 leaves that side open. */
	public long active_from;
	public long active_until;
}

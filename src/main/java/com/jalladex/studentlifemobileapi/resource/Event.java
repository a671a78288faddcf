/*
 * Carries a calendar event; end starts at -1, the value that means no end time.
 */
package com.jalladex.studentlifemobileapi.resource;

/** An event of the school's calendars; times are epoch seconds, end -1 for none. */
public class Event {
	public int		id;
	public String	title;
	public long		start;
	public long		end = -1;
	public boolean	is_all_day;
	public String	location;
	public String	description;
}

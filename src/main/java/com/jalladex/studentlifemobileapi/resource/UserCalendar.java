/*
 * Carries one calendar of the user with its type, active window, subscription and attendance-log
 * flags, and link previews.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;

import java.util.ArrayList;
import java.util.List;

/** A calendar of the user's, such as a term (type 10). */
public class UserCalendar {
	public int id;
	public String name;
	public int type;
	/** The window in which the calendar is current, in epoch seconds; -1 leaves that side open. */
	public long active_from;
	/**
	 * With active_from -1 and active_until set, the window has no start and ends at active_until.
	 */
	public long active_until;
	public String description;
	/** Whether the current user is subscribed to the calendar. */
	public boolean is_subscribed;
	/** Whether the web service keeps the user's attendance log for the calendar. */
	public boolean has_user_event_attendance_log;
	/** The previews of the calendar's links; none when the answer has none. */
	public List<MetadataInformation> metadata = new ArrayList<>();
}

/*
 * Extends Event with the id of its source, a numeric kind and an image. DEFAULT_COMPARATOR orders
 * events by start, and start converts to the milliseconds the formatters take.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.RETimeFormatter;

import java.util.Comparator;

/** An event of the user's schedule; the extra id names what it was made from (an exam time, ...). */
public class UserEvent extends Event {
	public int extra_id;
	/** The kind of event: see {@link UserEventType}. */
	public int type;
	public String image_url;

	/** Earliest start first. */
	public static final Comparator<UserEvent> DEFAULT_COMPARATOR = Comparator.comparingLong(event -> event.start);

	/**
	 * Multiplies seconds by 1000; for example, start 90 gives 90000.
	 */
	public long getStartTimeEpochMillis() {
		return RETimeFormatter.EpochConverter.fromSeconds(start);
	}

	/** The kinds of event, by the web service's type values. */
	public static final class UserEventType {

		/** Something to be done by its time, such as an assignment: a due date. */
		public static final int TODO = 2;

		private UserEventType() {
		}

		public static boolean isTodo(int type) {
			return type == TODO;
		}
	}
}

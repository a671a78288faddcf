/*
 * Converts epoch seconds to milliseconds and turns milliseconds into local text through Android's
 * DateUtils. Each public method picks a set of DateUtils flags, and the overloads build on one
 * another. For example, the all-day dateTimeToString chooses between the date-only form and the
 * date-and-time form.
 */
package com.jalladex.utils;

import android.content.Context;
import android.text.format.DateUtils;

/** Formats dates and times for display, in the device's locale and time zone. */
public final class RETimeFormatter {

	private RETimeFormatter() {
	}

	/** Converts the web service's epoch times. */
	public static final class EpochConverter {

		private EpochConverter() {
		}

		/** The milliseconds of an epoch time given in seconds. */
		public static long fromSeconds(long seconds) {
			// Plain multiplication: 1,500 s gives 1,500,000 ms, and inputs beyond Long.MAX_VALUE /
			// 1000 overflow.
			return seconds * 1000;
		}
	}

	/** A past time relative to now, to the minute: "5 minutes ago", "3 hours ago", "2 days ago". */
	public static String pastMessageTimeToString(Context context, long millis) {
		// MINUTE_IN_MILLIS is the smallest unit shown, so differences under a minute are not shown
		// in seconds. The now it compares against is read at each call.
		return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
	}

	/** The date alone, e.g. "March 6, 2026", or "Mar 6, 2026" when abbreviated. */
	public static String dateToString(Context context, long millis, boolean abbreviated) {
		// Adds FORMAT_ABBREV_ALL only when abbreviated is true; the 0 branch leaves the other
		// flags unchanged.
		return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
				| (abbreviated ? DateUtils.FORMAT_ABBREV_ALL : 0));
	}

	/** The date and the time of day. */
	public static String dateTimeToString(Context context, long millis) {
		return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
	}

	/** The date alone, e.g. "March 6, 2026". */
	public static String dateToString(Context context, long millis) {
		// Delegates with abbreviated false, so month names are written out in full.
		return dateToString(context, millis, false);
	}

	/** A span from one date and time to another, e.g. "Mar 6, 2026, 9:00 AM – Mar 8, 2026, 5:00 PM". */
	public static String dateTimeWithDurationToString(Context context, long startMillis, long endMillis) {
		// Both ends carry date, year and time flags, so the start and the end each show a full
		// date and time of day.
		return DateUtils.formatDateRange(context, startMillis, endMillis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
	}

	/** The time of day alone, e.g. "5:00 PM". */
	public static String timeOfDayToString(Context context, long millis) {
		return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_TIME);
	}

	/** The date and the time of day; the date alone for an all-day time. */
	public static String dateTimeToString(Context context, long millis, boolean allDay) {
		return allDay ? dateToString(context, millis) : dateTimeToString(context, millis);
	}
}

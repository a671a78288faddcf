package com.jalladex.utils;

import android.content.Context;
import android.text.format.DateUtils;

/** Times as the pages show them. */
public final class RETimeFormatter {

	private RETimeFormatter() {
	}

	/** Converts epoch times to the milliseconds the formatters take. */
	public static final class EpochConverter {

		private EpochConverter() {
		}

		public static long fromSeconds(long seconds) {
			return seconds * 1000;
		}
	}

	/** A past time relative to now, to the minute: "5 minutes ago", "3 hours ago", "2 days ago". */
	public static String pastMessageTimeToString(Context context, long millis) {
		return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
	}
}

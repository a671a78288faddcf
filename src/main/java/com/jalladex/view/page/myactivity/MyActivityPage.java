/*
 * Attendance log for one calendar, built on LogPage. The calendar id and the calendar activity
 * type become the LogEntry that selects which log is shown. The other overrides give the title,
 * the empty-state icon and text, and the analytics context.
 */
package com.jalladex.view.page.myactivity;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.view.MainView;
import com.jalladex.view.page.attendance.LogPage;

/** The signed-in user's attendance log for a calendar. */
public class MyActivityPage extends LogPage {

	private final int calendarId;

	public MyActivityPage(@NonNull MainView mainView, int calendarId) {
		super(mainView);
		this.calendarId = calendarId;
	}

	@NonNull
	@Override
	protected LogEntry getLogEntry() {
		// A new entry is made on each call, pairing the calendar activity type with this page's
		// calendar id.
		return new LogEntry(UnifiedAttendanceLog.UnifiedAttendanceLogType.ATTENDANCE_ACTIVITY_TYPE_CALENDAR, calendarId);
	}

	@Override
	protected int getEmptyIconResId() {
		return R.drawable.ic_my_activity;
	}

	@Override
	protected int getEmptyTitleResId() {
		return R.string.my_activity_empty_title;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.my_activity;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.MY_ACTIVITY;
	}
}

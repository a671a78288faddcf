/*
 * Carries one check-in with its place and epoch time. Its enum names the two activity types an
 * attendance log can belong to, each with the string value the web service uses.
 */
package com.jalladex.studentlifemobileapi.resource;

/** One entry of the user's attendance log: where the user checked in and when. */
public class UnifiedAttendanceLog {
	public int		id;
	public String	location_name;
	public long		checkin_epoch;

	/** What an attendance log is kept for; the value is the one the web service uses. */
	public enum UnifiedAttendanceLogType {
		ATTENDANCE_ACTIVITY_TYPE_SERVICE_PROVIDER("service_provider"),
		ATTENDANCE_ACTIVITY_TYPE_CALENDAR("calendar");

		public final String value;

		UnifiedAttendanceLogType(String value) {
			this.value = value;
		}
	}
}

/*
 * The constructor fixes the type, title and times, and the setters fill the optional fields before
 * the event is given to ScheduleService.addEvent.
 */
package com.jalladex.controller.service.reschedule.store.model.events;

/**
 * An event to put into the user's schedule. It goes to the web service as it is, so its fields
 * carry the web service's names, and its times are kept in epoch seconds as the web service counts
 * them.
 */
public class ScheduleEvent {

	/** The type of an event made from a course's exam time. */
	public static final int TYPE_EXAM_TIME = 36;

	private final int type;
	private final String title;
	private final long start_time;
	private final long end_time;
	private String description;
	private String location;
	/**
	 * Unset coordinates stay 0.0 and unset strings stay null, and they are sent that way.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Stays 0 unless set; ScheduleService.removeEvent takes events out by this id.
	 */
	private int extra_id;
	private int school_course_id;

	/** Times are epoch milliseconds. */
	public ScheduleEvent(int type, String title, long startMillis, long endMillis) {
		this.type = type;
		this.title = title;
		// Integer division drops the milliseconds: 1700000000999 ms becomes 1700000000 s.
		this.start_time = startMillis / 1000;
		this.end_time = endMillis / 1000;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/** The id of what the event was made from, such as an exam time. */
	public void setExtraId(int extraId) {
		this.extra_id = extraId;
	}

	public void setCourseId(int courseId) {
		this.school_course_id = courseId;
	}
}

/*
 * Joins a course's id, code and name with one section's instructor, a student name range, the
 * sitting's times, and a place given by name and coordinates.
 */
package com.jalladex.studentlifemobileapi.resource;

/**
 * When and where one section of a course sits its exam, for the students whose names fall from
 * {@code name_start} to {@code name_end}. Times are epoch seconds; an end time of -1 means none.
 */
public class SchoolCourseExamTime {
	public int		id;
	public int		school_course_id;
	public String	course_code;
	public String	course_name;
	public String	section_name;
	public String	instructor_name;
	public String	name_start;
	public String	name_end;
	public int		start_time;
	public int		end_time;
	public String	location;
	public double	latitude;
	public double	longitude;
}

/*
 * Carries one course; unlike the lists that start empty elsewhere, instructors has no initializer
 * and stays null unless set.
 */
package com.jalladex.studentlifemobileapi.resource;

import java.util.List;

/** A course of the school: its code, name, description and instructors' names. */
public class SchoolCourse {
	public int			id;
	public String		course_code;
	public String		course_name;
	public String		description;
	public List<String>	instructors;
}

/*
 * Carries a coursework item's name and due date; the boxed Long lets the date be null.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.Nullable;

/** An assignment or a quiz of a course; its due date is epoch seconds, null when it has none. */
public class CourseworkItem {
	public String	name;
	@Nullable
	public Long		due_date;
}

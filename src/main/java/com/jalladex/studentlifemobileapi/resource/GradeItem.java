/*
 * Carries a graded item's name and its score as text, not as a number.
 */
package com.jalladex.studentlifemobileapi.resource;

/** A graded item of a course with the user's score, as the school writes it; null until graded. */
public class GradeItem {
	public String	name;
	public String	score;
}

/*
 * Carries a school persona's id and name with its login requirement code.
 */
package com.jalladex.studentlifemobileapi.resource;

/** A role a user has at the school, such as student or staff. */
public class SchoolPersona {
	public int id;
	public String name;
	/** -1 when users may not pick the persona themselves. */
	public int login_requirement;
}

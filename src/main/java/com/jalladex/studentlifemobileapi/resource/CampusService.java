/*
 * Carries a campus service's name, description, phone and email contacts.
 */
package com.jalladex.studentlifemobileapi.resource;

/** A service of the campus, and how to reach it. */
public class CampusService {
	public String	name;
	public String	description;
	public String	phone;
	public String	email;
}

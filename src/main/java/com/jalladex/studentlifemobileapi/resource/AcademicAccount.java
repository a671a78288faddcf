/*
 * Carries the user name of the account connected at the integration.
 */
package com.jalladex.studentlifemobileapi.resource;

/** The user's account at the school's integration, once connected. */
public class AcademicAccount {
	public String username;
}

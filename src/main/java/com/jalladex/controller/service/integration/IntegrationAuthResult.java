/*
 * Holds one of two proofs: the two-argument constructor sets username and password with a null
 * code, and the one-argument one sets only code, so which kind it is shows by which fields are
 * null.
 */
package com.jalladex.controller.service.integration;

/** What proves the user's integration account: a user name and password, or the code of an OAuth sign-in. */
public class IntegrationAuthResult {
	public final String username;
	public final String password;
	public final String code;

	public IntegrationAuthResult(String username, String password) {
		this.username = username;
		this.password = password;
		this.code = null;
	}

	public IntegrationAuthResult(String code) {
		this.username = null;
		this.password = null;
		this.code = code;
	}
}

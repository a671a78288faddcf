/*
 * Bundles a school's client, the school itself and its integrations; the list starts empty, not
 * null.
 */
package com.jalladex.studentlifemobileapi.resource;

import java.util.ArrayList;
import java.util.List;

/** A school with its app client and integrations. */
public class SchoolClientData {
	public Client client;
	public School school;
	public List<IntegrationData> integrations = new ArrayList<>();
}

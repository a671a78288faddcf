package com.jalladex.studentlifemobileapi.resource;

/** An outside system of the school that feeds the app, such as its learning platform. */
public class IntegrationData {
	public String integration_short_name;
}

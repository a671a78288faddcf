package com.jalladex.studentlifemobileapi.resource;

/** A link the school configures: where it leads. */
public class CampusLink {
	public String	url;
}

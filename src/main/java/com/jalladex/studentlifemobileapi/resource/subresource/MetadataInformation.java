/*
 * Carries a link preview's title and URL, for posts and calendars.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

/** The preview of a link: the linked page's title and its URL. */
public class MetadataInformation {
	public String title;
	public String url;
}

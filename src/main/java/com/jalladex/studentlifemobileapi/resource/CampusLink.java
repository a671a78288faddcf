/*
 * Describes a configured link and two enums that classify it by comparing strings. CampusLinkType
 * tests link_type, and CampusLinkAppInternalURLS tests url against the page names. The two tests
 * are separate, and neither calls the other. Both use String.equals, so they are exact and
 * case-sensitive: a url of "Courses" matches no page.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.Nullable;

/** A link the school configures: where it leads, and whether it leads into the app itself. */
public class CampusLink {
	public String	url;
	public String	link_type;
	public String	name;

	/** The kinds of link, by their {@code link_type}. */
	public enum CampusLinkType {
		/** A link to a page of the app; its url names the page. */
		TYPE_APP_INTERNAL("app_internal");

		private final String value;

		CampusLinkType(String value) {
			this.value = value;
		}

		public boolean isType(String linkType) {
			// This is null-safe because the constant's value is the receiver, so isType(null)
			// answers false.
			return value.equals(linkType);
		}
	}

	/** The pages of the app that app-internal links name, by their url. */
	public enum CampusLinkAppInternalURLS {
		COURSES("courses"),
		TIMETABLE("timetable"),
		CAMPUS_POI_LIST("campus_poi_list"),
		EVENTS("events"),
		STORE_LIST("store_list"),
		FRIENDS("friends"),
		INT_WEB_DIRECTORY("int_web_directory"),
		ORIENTATION("orientation"),
		CAMPUS_POI_LIST_DINING("campus_poi_list_dining"),
		POSTS("posts"),
		JOBS("jobs"),
		CAMPUS_SERVICE_LIST("campus_service_list");

		private final String url;

		CampusLinkAppInternalURLS(String url) {
			this.url = url;
		}

		/** Whether the link names this page; a missing link names none. */
		public boolean matches(@Nullable CampusLink link) {
			return link != null && url.equals(link.url);
		}
	}
}

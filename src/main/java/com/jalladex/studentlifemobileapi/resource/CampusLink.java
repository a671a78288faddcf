package com.jalladex.studentlifemobileapi.resource;

/** A link the school configures: where it leads, and whether it leads into the app itself. */
public class CampusLink {
	public String	url;
	public String	link_type;

	/** The kinds of link, by their {@code link_type}. */
	public enum CampusLinkType {
		/** A link to a page of the app; its url names the page. */
		TYPE_APP_INTERNAL("app_internal");

		private final String value;

		CampusLinkType(String value) {
			this.value = value;
		}

		public boolean isType(String linkType) {
			return value.equals(linkType);
		}
	}

	/** The pages of the app that app-internal links name, by their url. */
	public enum CampusLinkAppInternalURLS {
		JOBS("jobs");

		private final String url;

		CampusLinkAppInternalURLS(String url) {
			this.url = url;
		}

		public boolean matches(CampusLink link) {
			return url.equals(link.url);
		}
	}
}

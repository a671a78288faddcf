/*
 * Carries the client's terms text, password-help link and terms version.
 */
package com.jalladex.studentlifemobileapi.resource;

/** The school's app client: its terms of use and account help. */
public class Client {
	public int		id;
	public String	tos_html_text;
	public String	forgot_password_url;
	/** The version of the terms of use; -1 when the client has none. */
	public long		tos_last_edit_epoch;

	/**
	 * Never returns null; a missing text yields an empty string.
	 */
	public String getTosHTMLText() {
		return tos_html_text == null ? "" : tos_html_text;
	}
}

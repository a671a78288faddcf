package com.jalladex.studentlifemobileapi.resource;

/** The school's app client: its terms of use and account help. */
public class Client {
	public int		id;
	public String	tos_html_text;
	public String	forgot_password_url;

	public String getTosHTMLText() {
		return tos_html_text == null ? "" : tos_html_text;
	}
}

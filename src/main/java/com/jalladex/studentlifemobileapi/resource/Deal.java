/*
 * Carries a store deal, tied to its store by store_id; both times start at -1 until set.
 */
package com.jalladex.studentlifemobileapi.resource;

/** An offer of a store. Start and expiration are epoch seconds; -1 means unset. */
public class Deal {
	public int		id;
	public int		store_id;
	public String	title;
	public String	description;
	public String	image_thumb_url;
	public long		start = -1;
	public long		expiration = -1;
}

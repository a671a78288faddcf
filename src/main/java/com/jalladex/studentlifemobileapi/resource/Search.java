/*
 * Carries one search hit with its display name, description and image. The id alone is ambiguous;
 * it names one object only together with obj_type.
 */
package com.jalladex.studentlifemobileapi.resource;

/**
 * One result of the search across types: obj_type names the type of the object (campus_service,
 * event, job_listing, campus_link, store, campus_poi, user, campus_thread, campus_comment,
 * group_thread, group_comment) and id the object itself.
 */
public class Search {
	public int		id;
	public String	obj_type;
	public String	name;
	public String	description;
	public String	img_url;
	/** The category of a store or of a point of interest. */
	public int		category;
}

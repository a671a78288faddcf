/*
 * Holds the fields shared by threads and comments on campus and group walls. The comment
 * subclasses add only the id of the thread they answer, and the thread subclasses add nothing.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * A post on a wall: a thread or a comment. The flags (is_liked, is_flagged) are as the current
 * user sees them; each image has a thumbnail and a full-size URL, in the same order.
 */
public abstract class WallPost {
	public int id;
	public SimpleUser user;
	public String message;
	/** Epoch seconds. */
	public long created_at;
	public int likes_count;
	public int comments_count;
	public boolean is_liked;
	public boolean is_flagged;
	/**
	 * Index i here and in full_image_urls is the same image, so both lists must keep the same
	 * length and order.
	 */
	public List<String> image_urls = new ArrayList<>();
	public List<String> full_image_urls = new ArrayList<>();
	/** The previews of the links in the message. */
	public List<MetadataInformation> metadata = new ArrayList<>();
}

/*
 * Carries one chat message with its sender's user id and either a text or an image URL.
 */
package com.jalladex.studentlifemobileapi.resource;

/**
 * One message of a chat channel: a text or an image. {@code id} is 0 until the server gives one;
 * {@code message_ref_id} is the id the sending client gave it. {@code time} is in epoch seconds.
 */
public class UserChatMessage {
	public int id;
	public String message_ref_id;
	public int user_id;
	public long time;
	public String message;
	public String image_url;
}

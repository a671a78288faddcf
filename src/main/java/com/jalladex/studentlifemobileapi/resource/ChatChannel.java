/*
 * Carries only the channel's id, as the web service gives it.
 */
package com.jalladex.studentlifemobileapi.resource;

/** A chat between users, holding its messages. */
public class ChatChannel {
	public int id;
}

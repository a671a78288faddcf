/*
 * Carries a notification's title, message, emergency flag and the time its content last changed.
 */
package com.jalladex.studentlifemobileapi.resource;

/** A notification for the user; an emergency one shows over the app until the user clears it. */
public class UserNotification {
	public String	title;
	public String	message;
	public boolean	is_emergency;
	/** When its content last changed, in epoch seconds. */
	public long		content_updated_time_epoch;
}

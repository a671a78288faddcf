/*
 * Keeps the last loaded notification list and a cleared-time mark, and picks from them the one
 * emergency notification still to show. Both fields are volatile, so values set on one thread are
 * seen whole by a reader on another, and setNotifications replaces the list reference.
 */
package com.jalladex.model;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.UserNotification;

import java.util.ArrayList;
import java.util.List;

/** The user's notifications as last loaded, and the time of the emergency notification last cleared. */
public class NotificationsModel {

	private volatile List<UserNotification> notifications = new ArrayList<>();
	private volatile long emergencyClearedTime;

	public void setNotifications(List<UserNotification> notifications) {
		this.notifications = notifications;
	}

	/** Epoch seconds: emergency notifications updated at or before it stay cleared. */
	public void setEmergencyClearedTime(long emergencyClearedTime) {
		this.emergencyClearedTime = emergencyClearedTime;
	}

	/** The latest emergency notification updated after the last one cleared; null for none. */
	@Nullable
	public UserNotification getEmergencyNotification() {
		UserNotification emergency = null;
		for (UserNotification notification : notifications) {
			// Both tests are strict: with the mark at 100, an emergency updated at 100 stays
			// hidden, and of two updated at 150 the first in the list wins.
			if (notification.is_emergency && notification.content_updated_time_epoch > emergencyClearedTime
					&& (emergency == null || notification.content_updated_time_epoch > emergency.content_updated_time_epoch)) {
				emergency = notification;
			}
		}
		return emergency;
	}
}

/*
 * Holds no view: its one static method builds a notification's text, and the private constructor
 * keeps it from being instantiated.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.utils.StringUtils;

/** The text a user notification shows. */
public final class UIBUserNotification {

	private UIBUserNotification() {
	}

	/** The notification's title and message, or its message alone when it has no title. */
	public static String getUserNotificationText(@NonNull Context context, @NonNull UserNotification notification) {
		// Null and empty titles both take this path, so the message is returned as it is, even
		// when null.
		if (StringUtils.isNullOrEmpty(notification.title)) return notification.message;
		return context.getString(R.string.user_notification_text, notification.title, notification.message);
	}
}

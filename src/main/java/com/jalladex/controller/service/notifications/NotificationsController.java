/*
 * The constructor reads the stored cleared time into the notifications model, so the model and
 * main activity must exist before this is built. loadNotifications replaces the model's list with
 * each answer. clearEmergencyNotification writes the new time both to the preferences and to the
 * model before telling the model's listeners.
 */
package com.jalladex.controller.service.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.AppUrls;
import com.jalladex.controller.AppController;
import com.jalladex.model.Model;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;

/**
 * Loads the user's notifications from the web service into the model. The time of the emergency
 * notification cleared last is kept between launches, so a cleared one does not come back.
 */
public class NotificationsController {

	/**
	 * Key in the app's shared preferences file; its value is in epoch seconds.
	 */
	private static final String KEY_EMERGENCY_CLEARED_TIME = "emergency_notification_cleared_time";

	private final AppController controller;
	private final SharedPreferences preferences;

	public NotificationsController(@NonNull AppController controller) {
		this.controller = controller;
		preferences = controller.getMainActivity().getSharedPreferences(AppUrls.PREFERENCES, Context.MODE_PRIVATE);
		// getLong answers 0 when nothing was stored, so no emergency notification counts as
		// cleared on a fresh install.
		controller.getModel().getNotificationsModel().setEmergencyClearedTime(preferences.getLong(KEY_EMERGENCY_CLEARED_TIME, 0));
	}

	/** Loads the signed-in user's notifications; without an answer the model keeps the ones it holds. */
	public void loadNotifications() {
		controller.getApiClient().getUserNotifications(controller.getSessionManager().getCurrentUser().id,
				new GetRequestCallBack<ResourcesListResource<UserNotification>>() {
					@Override
					protected void requestResult(@Nullable ResourcesListResource<UserNotification> result) {
						// A failed request leaves the list untouched and the listeners unnotified.
						if (result == null) return;
						Model model = controller.getModel();
						model.getNotificationsModel().setNotifications(result.resourcesList);
						model.notifyModelChanged();
					}
				});
	}

	/** Clears the emergency notification updated at the time (epoch seconds), and any older one. */
	public void clearEmergencyNotification(long contentUpdatedTime) {
		// apply writes in the background; the model is set right after, so the change shows
		// without waiting for the write.
		preferences.edit().putLong(KEY_EMERGENCY_CLEARED_TIME, contentUpdatedTime).apply();
		controller.getModel().getNotificationsModel().setEmergencyClearedTime(contentUpdatedTime);
		controller.getModel().notifyModelChanged();
	}
}

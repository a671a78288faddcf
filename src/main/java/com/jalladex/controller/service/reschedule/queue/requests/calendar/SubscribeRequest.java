/*
 * Built with a calendar id and, through the chained setter, the wanted state; send passes both to
 * the API client's subscription call along with the caller's callback.
 */
package com.jalladex.controller.service.reschedule.queue.requests.calendar;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.ApiClient;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;

/** Subscribes the user to a calendar, or ends the subscription. */
public class SubscribeRequest {

	public final int calendarId;
	/**
	 * False unless setSubscribed is called, so a request built without it ends the subscription.
	 */
	private boolean subscribed;

	public SubscribeRequest(int calendarId) {
		this.calendarId = calendarId;
	}

	public SubscribeRequest setSubscribed(boolean subscribed) {
		this.subscribed = subscribed;
		return this;
	}

	/** Sends the request; the callback gets the calendar as the web service answers it. */
	public void send(@NonNull ApiClient apiClient, @NonNull PutRequestCallBack<UserCalendar> callback) {
		apiClient.setCalendarSubscribed(calendarId, subscribed, callback);
	}
}

/*
 * Uses the model's calendar model as the cache and builds the queue around that same cache, the
 * API client and the schedule controller, so answered subscriptions land in the list the rest of
 * the app reads.
 */
package com.jalladex.controller.service.reschedule;

import com.jalladex.controller.AppController;
import com.jalladex.controller.service.reschedule.queue.SubscriptionQueue;
import com.jalladex.model.CalendarModel;

/** The user's calendar subscriptions: the queue that changes them and the cache of the user's calendars. */
public class SubscriptionService {

	private final CalendarModel cache;
	private final SubscriptionQueue queue;

	public SubscriptionService(AppController controller) {
		cache = controller.getModel().getCalendarModel();
		queue = new SubscriptionQueue(controller.getApiClient(), cache, controller.getScheduleController());
	}

	public CalendarModel getCache() {
		return cache;
	}

	public SubscriptionQueue getQueue() {
		return queue;
	}
}

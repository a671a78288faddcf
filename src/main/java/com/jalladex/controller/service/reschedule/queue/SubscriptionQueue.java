/*
 * enqueue adds to the list and starts sending only when the list was empty before. Each answer
 * removes the head and sends the next, so at most one request is in flight and the head is the one
 * waiting.
 */
package com.jalladex.controller.service.reschedule.queue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.reschedule.ScheduleController;
import com.jalladex.controller.service.reschedule.queue.requests.calendar.SubscribeRequest;
import com.jalladex.model.CalendarModel;
import com.jalladex.studentlifemobileapi.ApiClient;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends subscription requests one at a time, in the order queued. A request stays pending until
 * its answer: the calendar answered goes into the cache, then the schedule's listeners hear of it.
 */
public class SubscriptionQueue {

	private final ApiClient apiClient;
	private final CalendarModel cache;
	private final ScheduleController scheduleController;
	/**
	 * The head is the request in flight and the rest wait their turn; isPending counts both.
	 */
	private final List<SubscribeRequest> requests = new ArrayList<>();

	public SubscriptionQueue(ApiClient apiClient, CalendarModel cache, ScheduleController scheduleController) {
		this.apiClient = apiClient;
		this.cache = cache;
		this.scheduleController = scheduleController;
	}

	public synchronized void enqueue(@NonNull SubscribeRequest request) {
		requests.add(request);
		// Size 1 means nothing was in flight, so this request starts the chain; with a larger
		// size, an earlier answer will reach this request.
		if (requests.size() == 1) sendFirst();
	}

	/** Whether a request for the calendar is queued or waits for its answer. */
	public synchronized boolean isPending(int calendarId) {
		for (SubscribeRequest request : requests) {
			if (request.calendarId == calendarId) return true;
		}
		return false;
	}

	private void sendFirst() {
		requests.get(0).send(apiClient, new PutRequestCallBack<UserCalendar>() {
			@Override
			protected void requestResult(@Nullable UserCalendar calendar) {
				// A failed request leaves the cache as it was but still moves the queue on.
				if (calendar != null) cache.putCalendar(calendar);
				synchronized (SubscriptionQueue.this) {
					// Removing the head and sending the next under the same lock keeps an enqueue
					// between the two from starting a second send.
					requests.remove(0);
					if (!requests.isEmpty()) sendFirst();
				}
				// Listeners hear after the lock is released, so they may call isPending or
				// enqueue.
				scheduleController.notifyScheduleChanged();
			}
		});
	}
}

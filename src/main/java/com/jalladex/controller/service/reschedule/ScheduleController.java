/*
 * Builds the schedule service and hands that same instance to the event service, so event loads
 * can wait for the changes the schedule service still has pending. It also holds the schedule
 * listeners, which SubscriptionQueue notifies after each answered subscription.
 */
package com.jalladex.controller.service.reschedule;

import com.jalladex.controller.service.reschedule.listeners.ScheduleListener;
import com.jalladex.studentlifemobileapi.ApiClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The user's schedule: the service that changes it and the one that loads its events. */
public class ScheduleController {

	private final ScheduleService scheduleService;
	private final UserEventService userEventService;

	public ScheduleController(ApiClient apiClient) {
		scheduleService = new ScheduleService(apiClient);
		userEventService = new UserEventService(apiClient, scheduleService);
	}

	public ScheduleService getScheduleService() {
		return scheduleService;
	}

	public UserEventService getUserEventService() {
		return userEventService;
	}

	/**
	 * Copy-on-write, so listeners may be added or removed while notifyScheduleChanged iterates,
	 * even from a callback thread.
	 */
	private final List<ScheduleListener> listeners = new CopyOnWriteArrayList<>();

	public void addListener(ScheduleListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ScheduleListener listener) {
		listeners.remove(listener);
	}

	/** Tells the listeners that the schedule changed. */
	public void notifyScheduleChanged() {
		for (ScheduleListener listener : listeners) listener.onScheduleChanged();
	}
}

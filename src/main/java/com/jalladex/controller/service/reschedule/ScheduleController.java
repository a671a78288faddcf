package com.jalladex.controller.service.reschedule;

import com.jalladex.studentlifemobileapi.ApiClient;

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
}

/*
 * Holds the same ScheduleService instance that ScheduleController built; sharing it is what lets a
 * load wait for that service's pending changes.
 */
package com.jalladex.controller.service.reschedule;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.ApiClient;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.NonNullResultCallback;

import java.util.ArrayList;
import java.util.List;

/** Loads the events of the user's schedule. */
public class UserEventService {

	private final ApiClient apiClient;
	private final ScheduleService scheduleService;

	UserEventService(ApiClient apiClient, ScheduleService scheduleService) {
		this.apiClient = apiClient;
		this.scheduleService = scheduleService;
	}

	/**
	 * Loads the events once the schedule's pending changes are answered, so they show; a failed
	 * load answers no events. The callback runs on a background thread.
	 */
	public void loadEvents(@NonNull final NonNullResultCallback<List<UserEvent>> callback) {
		// The request goes out from whichever thread runs the action: the caller's when nothing is
		// pending, otherwise the thread of the last answered change.
		scheduleService.runAfterChanges(() -> apiClient.getScheduleEvents(new GetRequestCallBack<ResourcesListResource<UserEvent>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<UserEvent> result) {
				// An empty list rather than null keeps the non-null contract, so a failure and a
				// schedule with no events look the same to the caller.
				callback.result(result == null ? new ArrayList<>() : result.resourcesList);
			}
		}));
	}
}

/*
 * Reads the school's integration from the model and keeps the user's connection status, which
 * loadStatus and the sync calls replace through update. Every answer, failed ones too, goes
 * through update, which keeps a non-null status and then asks for the user's calendars. So the
 * model's listeners hear of each answer only after that calendar request is answered. The status
 * starts as an empty IntegrationStatus, so the getters answer its default values until the first
 * answer.
 */
package com.jalladex.controller.service.integration;

import androidx.annotation.Nullable;

import com.google.gson.JsonParser;
import com.jalladex.controller.AppController;
import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.IntegrationStatus;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.tuple.Pair;

import java.util.List;

/**
 * The chosen school's integration, as the model holds it, and the user's connection to it as the
 * web service last told it. Each answer also reloads the user's calendars into the model, which
 * then tells its listeners.
 */
public class IntegrationService {

	private final AppController controller;
	/**
	 * Volatile because callbacks replace it while other threads call the getters; this class only
	 * swaps the whole object, so each getter reads the values of one answer.
	 */
	private volatile IntegrationStatus status = new IntegrationStatus();

	public IntegrationService(AppController controller) {
		this.controller = controller;
	}

	/** The school's first integration, or null when it has none. */
	@Nullable
	public IntegrationData getIntegrationData() {
		List<IntegrationData> integrations = controller.getModel().getSchoolData().getIntegrations();
		// Only the first entry counts; with two or more integrations, the rest are ignored here.
		return integrations.isEmpty() ? null : integrations.get(0);
	}

	public int getConnectionStatus() {
		return status.connection_status;
	}

	public int getUserSyncStatus() {
		return status.user_sync_status;
	}

	public int getEventSyncStatus() {
		return status.user_event_sync_status;
	}

	public int getCourseSyncStatus() {
		return status.course_sync_status;
	}

	public boolean isWaitingForAll() {
		return status.wait_for_all;
	}

	@Nullable
	public AcademicAccount getAcademicAccount() {
		return status.academic_account;
	}

	/** The date and time the last sync ended. */
	public String getLastSyncTime() {
		// last_sync_epoch is in seconds, hence fromSeconds; the main activity supplies the context
		// the formatter needs.
		return RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.EpochConverter.fromSeconds(status.last_sync_epoch));
	}

	/** Loads the user's connection to the school's integration, when the school has one. */
	public void loadStatus() {
		IntegrationData data = getIntegrationData();
		// With no integration there is nothing to ask about, so the status and the calendars stay
		// as they are.
		if (data == null) return;
		controller.getApiClient().getIntegrationStatus(data.id, new GetRequestCallBack<IntegrationStatus>() {
			@Override
			protected void requestResult(@Nullable IntegrationStatus result) {
				update(result);
			}
		});
	}

	/** Syncs the user's data; the proof, when given, connects the account it names first. */
	public void requestSync(@Nullable IntegrationAuthResult authResult) {
		syncWithCredentials(authResult, null);
	}

	/**
	 * Syncs as {@link #requestSync} does; the callback gets null once the sync is under way, else the
	 * HTTP status and the web service's error text (both null without an answer).
	 */
	public void syncWithCredentials(@Nullable IntegrationAuthResult authResult, @Nullable final ResultCallback<Pair<Integer, String>> callback) {
		controller.getApiClient().syncIntegration(getIntegrationData().id, authResult, new PostRequestCallBack<IntegrationStatus>() {
			@Override
			protected void requestResult(@Nullable IntegrationStatus result, int statusCode, String errorMessage) {
				// update runs first, so the status is kept and the calendar reload has started
				// before the callback hears anything.
				update(result);
				if (callback == null) return;
				// There are three outcomes. A status means the sync is under way. statusCode -1
				// means no answer came, so both parts are null. Any other code means the service
				// refused: the error body is read as a JSON object and its error field gives the
				// text, so a 401 answers (401, that text).
				if (result != null) {
					callback.result(null);
				} else if (statusCode == -1) {
					callback.result(new Pair<Integer, String>(null, null));
				} else {
					callback.result(new Pair<>(statusCode, JsonParser.parseString(errorMessage).getAsJsonObject().get("error").getAsString()));
				}
			}
		});
	}

	/** Keeps a new status, then reloads the calendars, which tells the model's listeners. */
	private void update(@Nullable IntegrationStatus newStatus) {
		// A null answer keeps the previous status, so a failed request leaves the getters
		// unchanged, yet the calendars are still reloaded.
		if (newStatus != null) status = newStatus;
		controller.getApiClient().getUserCalendars(new GetRequestCallBack<ResourcesListResource<UserCalendar>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<UserCalendar> calendars) {
				if (calendars != null) controller.getModel().getCalendarModel().setUserCalendars(calendars.resourcesList);
				// Runs even when the calendars failed to load, so listeners hear of the status
				// change either way.
				controller.getModel().notifyModelChanged();
			}
		});
	}
}

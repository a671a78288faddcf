/*
 * Fills a fixed layout's title, time, location and description views from an Event. viewAdded
 * takes one of two paths: with the event at hand it fills the views at once. Otherwise it shows
 * the wait view, requests the event by id, stores it, then refreshes. refreshUIRun reads event
 * without a null check, so it must only run once event is set.
 */
package com.jalladex.view.page.school.events;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.page.SubPage;

/** One event: title, time, location and description. Given only its id, the page loads it first. */
public class EventDetailPage extends SubPage {

	/**
	 * Set by both constructors; used only for the request when event is null.
	 */
	private final int eventId;
	/**
	 * Null only on the id constructor's path, until the load succeeds.
	 */
	@Nullable
	private Event event;

	/**
	 * The UserEvent itself is kept as the event, so this path makes no request.
	 */
	public EventDetailPage(@NonNull MainView mainView, @NonNull UserEvent event) {
		super(mainView);
		this.eventId = event.id;
		this.event = event;
	}

	public EventDetailPage(@NonNull MainView mainView, int eventId) {
		super(mainView);
		this.eventId = eventId;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.EVENT_DETAILS;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_event_details;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.event_details;
	}

	/**
	 * Empty: the views are looked up again in each refreshUIRun rather than kept in fields.
	 */
	@Override
	protected void initComponents(View view) {
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		if (event != null) {
			// The data is already here, so the views are filled with no request.
			refreshUIRun();
			return;
		}
		setWaitViewVisible(true);
		controller.getApiClient().getEvent(eventId, new GetRequestCallBack<Event>() {
			@Override
			protected void requestResult(@Nullable Event loaded, int statusCode, String errorMessage) {
				// Hidden before either outcome, so the wait view does not stay up on a failed
				// load.
				setWaitViewVisible(false);
				if (loaded == null) {
					closeSubPageWithHttpErrorCode(statusCode);
					return;
				}
				// Assigned before refreshUI so the view filling reads the loaded event.
				event = loaded;
				refreshUI();
			}
		});
	}

	@Override
	protected void refreshUIRun() {
		((TextView) view.findViewById(R.id.subpage_event_details_title)).setText(event.title);
		// Event times are in seconds and go through fromSeconds before formatting.
		long start = RETimeFormatter.EpochConverter.fromSeconds(event.start);
		String time;
		// All-day events show the date only, whatever end holds; an end of -1 shows start date and
		// time alone; otherwise start and end show as one range.
		if (event.is_all_day) time = RETimeFormatter.dateToString(controller.getMainActivity(), start);
		else if (event.end == -1) time = RETimeFormatter.dateTimeToString(controller.getMainActivity(), start);
		else time = RETimeFormatter.dateTimeWithDurationToString(controller.getMainActivity(), start, RETimeFormatter.EpochConverter.fromSeconds(event.end));
		((TextView) view.findViewById(R.id.subpage_event_details_time)).setText(time);
		((TextView) view.findViewById(R.id.subpage_event_details_location)).setText(event.location);
		((TextView) view.findViewById(R.id.subpage_event_details_description)).setText(event.description);
	}
}

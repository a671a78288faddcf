/*
 * Shows one subscribed calendar's name and, on the page's validate button, queues an unsubscribe
 * for it and closes. The calendar is given at construction and never reloaded, so the name shown
 * is whatever the caller's object held.
 */
package com.jalladex.view.page.calendar;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.reschedule.queue.requests.calendar.SubscribeRequest;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.view.MainView;
import com.jalladex.view.page.SubPage;

/** A subscribed calendar's settings: its name and a button that ends the subscription and closes the page. */
public class CalendarSettingsPage extends SubPage {

	private final UserCalendar calendar;

	public CalendarSettingsPage(@NonNull MainView mainView, @NonNull UserCalendar calendar) {
		super(mainView);
		this.calendar = calendar;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_calendar_settings;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.calendar_settings;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.CALENDAR_SETTINGS;
	}

	@Override
	protected void initComponents(View view) {
		((TextView) view.findViewById(R.id.subpage_calendar_settings_name)).setText(calendar.name);
	}

	@Override
	protected void actionValidateButton(@NonNull ClickAction2 clickAction) {
		// The change goes into the subscription service's request queue rather than straight to
		// the server, so nothing here waits for a reply or sees a failure; setSubscribed(false)
		// makes the request an unsubscribe.
		controller.getSubscriptionService().getQueue().enqueue(new SubscribeRequest(calendar.id).setSubscribed(false));
		clickAction.complete(calendar.id);
		closeSubPage();
	}
}

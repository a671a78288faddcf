/*
 * Builds the app's home list and watches the model for an emergency notification. viewAdded
 * registers a model listener before asking the notifications controller to load, so a change the
 * load causes reaches the listener. Each change hops to the main thread and opens the emergency
 * sub-page when one exists.
 */
package com.jalladex.view.page.campusguide;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.model.listeners.ModelChangeListener;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.RowsPage;
import com.jalladex.view.page.favorites.FavoritesPage;
import com.jalladex.view.page.health.HealthAndWellnessPage;
import com.jalladex.view.page.jobs.JobListingPage;
import com.jalladex.view.page.school.courses.MyCoursesPage;
import com.jalladex.view.page.search.addcourse.AddCoursePage;
import com.jalladex.view.page.settings.SettingsPage;

/**
 * The root page: one row for each part of the app. Once shown it loads the user's notifications,
 * and an emergency one in the model opens over it.
 */
public class CampusGuidePage extends RowsPage {

	public CampusGuidePage(@NonNull PageContext parent) {
		super(parent);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.CAMPUS_GUIDE;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.app_name;
	}

	/**
	 * Rows appear in call order, and each tap builds a new page instance, so no page is reused.
	 */
	@Override
	protected void addRows() {
		addRow(R.string.search, () -> openPage(new GlobalSearchPage(mainView)));
		addRow(R.string.health_and_wellness, () -> openPage(new HealthAndWellnessPage(mainView)));
		addRow(R.string.job_listing, () -> openPage(new JobListingPage(mainView)));
		addRow(R.string.favorites, () -> openPage(new FavoritesPage(mainView)));
		addRow(R.string.my_courses, () -> openPage(new MyCoursesPage(mainView)));
		addRow(R.string.add_course, () -> openPage(new AddCoursePage(mainView)));
		addRow(R.string.settings, () -> openPage(new SettingsPage(mainView)));
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		// The listener does no UI work itself; it hands the check to the main thread, where pages
		// are opened.
		addModelListener(new ModelChangeListener() {
			@Override
			public void onModelChanged() {
				UiHelper.runOnMainThread(() -> showEmergencyNotification());
			}
		});
		controller.getNotificationsController().loadNotifications();
	}

	/** Opens the emergency notification unless it is open already; runs on the main thread. */
	private void showEmergencyNotification() {
		// The model can change many times, so the check on the pages container keeps a second copy
		// from opening, and killed stops a closed page from opening it at all.
		if (!killed && getModel().getNotificationsModel().getEmergencyNotification() != null
				&& getPagesContainer().findPage(EmergencyNotificationSubPage.class) == null) {
			openPage(new EmergencyNotificationSubPage(mainView));
		}
	}
}

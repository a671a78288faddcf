package com.jalladex.view.page.campusguide;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.RowsPage;
import com.jalladex.view.page.favorites.FavoritesPage;
import com.jalladex.view.page.health.HealthAndWellnessPage;
import com.jalladex.view.page.jobs.JobListingPage;
import com.jalladex.view.page.search.addcourse.AddCoursePage;
import com.jalladex.view.page.settings.SettingsPage;

/** The root page: one row for each part of the app. */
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

	@Override
	protected void addRows() {
		addRow(R.string.health_and_wellness, () -> openPage(new HealthAndWellnessPage(mainView)));
		addRow(R.string.job_listing, () -> openPage(new JobListingPage(mainView)));
		addRow(R.string.favorites, () -> openPage(new FavoritesPage(mainView)));
		addRow(R.string.add_course, () -> openPage(new AddCoursePage(mainView)));
		addRow(R.string.settings, () -> openPage(new SettingsPage(mainView)));
	}
}

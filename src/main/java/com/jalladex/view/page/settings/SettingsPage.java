/*
 * Lists the settings entries as rows, each opening its page on mainView when tapped. addRows fixes
 * the order: edit profile, privacy, terms of use, groups privacy, then integration.
 */
package com.jalladex.view.page.settings;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.RowsPage;
import com.jalladex.view.page.integration.IntegrationConfigPage;

/** The settings: one row for each settings page. */
public class SettingsPage extends RowsPage {

	public SettingsPage(@NonNull PageContext parent) {
		super(parent);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.SETTINGS;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.settings;
	}

	@Override
	protected void addRows() {
		// Each row's action builds a new page on every tap instead of reusing one.
		addRow(R.string.edit_profile, () -> openPage(new EditProfilePage(mainView)));
		addRow(R.string.privacy, () -> openPage(new PrivacySettingsPage(mainView)));
		addRow(R.string.terms_of_use, () -> openPage(new TermsOfUsePage(mainView)));
		addRow(R.string.groups_privacy, () -> openPage(new GroupsPrivacySettingsPage(mainView)));
		// The integration row is added only when the integration manager has data; the data is
		// read again inside the lambda, at tap time.
		if (controller.getIntegrationManager().getIntegrationData() != null) addRow(R.string.integration, () -> openPage(new IntegrationConfigPage(mainView, controller.getIntegrationManager(), controller.getIntegrationManager().getIntegrationData())));
	}
}

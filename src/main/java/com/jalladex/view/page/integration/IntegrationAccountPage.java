/*
 * Read-only page for an integration's connected account. The header title is the integration's
 * short name, and the single text view shows the account's username through the signed_in_as_x
 * format string. Both values come in through the constructor and are never reloaded, so the page
 * shows the account as it was when the page was opened.
 */
package com.jalladex.view.page.integration;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.integration.IntegrationService;
import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;

/** The account connected to the integration: the user name it signed in with. */
public class IntegrationAccountPage extends SubPage {

	/**
	 * Only the short name is read, for the title.
	 */
	private final IntegrationData integrationData;
	private final AcademicAccount academicAccount;

	/** The service is the one the integration page runs on; this page only shows the account. */
	public IntegrationAccountPage(@NonNull PageContext context, @NonNull IntegrationService syncService, @NonNull IntegrationData integrationData, @NonNull AcademicAccount academicAccount) {
		super(context);
		this.integrationData = integrationData;
		this.academicAccount = academicAccount;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.INTEGRATION_ACCOUNT;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_integration_account;
	}

	@Override
	protected String getTitleString() {
		// The title is the integration's short name rather than a fixed string resource.
		return integrationData.integration_short_name;
	}

	@Override
	protected void initComponents(View view) {
		((TextView) view.findViewById(R.id.subpage_integration_account_username)).setText(controller.getMainActivity().getString(R.string.signed_in_as_x, academicAccount.username));
	}
}

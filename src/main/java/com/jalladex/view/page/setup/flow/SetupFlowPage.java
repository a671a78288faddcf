/*
 * Completes the school step of the first start: once a school is picked in the search, the client,
 * the school and its integrations are stored in the model and sign-in begins.
 */
package com.jalladex.view.page.setup.flow;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.settings.SchoolSearchPage;

import java.util.List;

/**
 * The school step of the start: the chosen school is kept and the session signs in, which moves
 * the start on.
 */
public class SetupFlowPage extends SchoolSearchPage {

	public SetupFlowPage(PageContext parent) {
		super(parent);
	}

	@Override
	protected void onSchoolChosen(@NonNull Client client, @NonNull School school, @NonNull List<IntegrationData> integrations) {
		controller.getModel().setSchool(controller.getMainActivity(), client, school, integrations);
		// Called after setSchool, so the school is stored before sign-in starts.
		controller.getSessionManager().signIn();
	}
}

package com.jalladex.view.page.settings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;
import com.jalladex.model.Model;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.view.page.campusguide.CampusGuidePage;
import com.jalladex.view.page.onboarding.intro.IntroPage;
import com.jalladex.view.page.onboarding.persona.PersonaPickerPage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TermsAcceptancePageTest extends AppTestCase {

	private void launchWithTerms(String user) throws Exception {
		server.put("users", user);
		server.setCurrentUserId(1);
		server.put("clients", "{\"id\": 1, \"tos_last_edit_epoch\": 5, \"tos_html_text\": \"New terms\"}");
		Client client = new Client();
		client.id = 1;
		client.tos_last_edit_epoch = 5;
		launch(client);
	}

	@Test
	public void newTermsPromptOnceOverTheRootPage() throws Exception {
		launchWithTerms("{\"id\": 1}");
		assertTrue(top() instanceof TermsAcceptancePage);
		assertEquals("New terms", this.<TextView>view(R.id.subpage_terms_of_use_acceptance_prompt_textview).getText().toString().trim());

		TermsAcceptancePage.showPromptIfNeeded(mainView);
		idle();
		assertEquals(2, mainView.getPagesContainer().size());
	}

	@Test
	public void noPromptForAcceptedTermsAClientWithoutTermsOrAnOpenIntro() throws Exception {
		launchWithTerms("{\"id\": 1, \"has_accepted_latest_tos\": true}");
		assertTrue(top() instanceof CampusGuidePage);

		activity.getController().getSessionManager().getCurrentUser().has_accepted_latest_tos = false;
		activity.getController().getModel().getClientModel().getClient().tos_last_edit_epoch = -1;
		TermsAcceptancePage.showPromptIfNeeded(mainView);
		idle();
		assertTrue(top() instanceof CampusGuidePage);

		activity.getController().getModel().getClientModel().getClient().tos_last_edit_epoch = 5;
		open(new IntroPage(mainView));
		TermsAcceptancePage.showPromptIfNeeded(mainView);
		idle();
		assertTrue(top() instanceof IntroPage);
	}

	@Test
	public void acceptingSavesTheVersionAndOpensThePersonaPicker() throws Exception {
		launchWithTerms("{\"id\": 1}");
		chooseSchool("{\"id\": 1, \"school_personas\": [{\"id\": 1, \"name\": \"Student\"}, {\"id\": 2, \"name\": \"Staff\"}]}");
		click(R.id.subpage_terms_of_use_acceptance_prompt_accept_button);

		assertEquals(5, server.getCurrentUser().get("accepted_tos_epoch").getAsInt());
		assertTrue(top() instanceof PersonaPickerPage);
		assertEquals(2, mainView.getPagesContainer().size());
	}

	@Test
	public void aFailedAcceptanceBringsTheButtonsBack() throws Exception {
		launchWithTerms("{\"id\": 1}");
		server.stop();
		click(R.id.subpage_terms_of_use_acceptance_prompt_accept_button);

		assertTrue(top() instanceof TermsAcceptancePage);
		assertTrue(view(R.id.subpage_terms_of_use_acceptance_prompt_accept_button).isEnabled());
		assertEquals(View.VISIBLE, view(R.id.subpage_terms_of_use_acceptance_prompt_decline_button).getVisibility());
	}

	@Test
	public void decliningLogsOutToTheSchoolStep() throws Exception {
		launchWithTerms("{\"id\": 1}");
		click(R.id.subpage_terms_of_use_acceptance_prompt_decline_button);
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);

		assertTrue(top() instanceof IntroPage);
		assertEquals(1, mainView.getPagesContainer().size());
		assertFalse(new Model().restoreSchool(activity));
	}
}

/*
 * Tests the page that makes a signed-in user accept the school client's changed terms of use
 * before going on. Each test starts with a user who has not accepted them and a client whose terms
 * were last edited at epoch 5, so the launch leaves the prompt on top. The tests check four
 * things: the prompt cannot be closed, backed out of or stacked twice; accepting stores the epoch
 * and moves on; nothing is shown when no prompt is needed; and a failed accept can still be
 * retried or declined.
 */
package com.jalladex.view.page.settings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;
import com.jalladex.model.Model;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.view.page.onboarding.intro.IntroPage;
import com.jalladex.view.page.onboarding.persona.PersonaPickerPage;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class TermsAcceptancePageTest extends AppTestCase {

	@Before
	public void launchWithNewTerms() throws Exception {
		user("{\"id\": 1}");
		// The epoch 5 here is the value that accepting must store as the user's
		// accepted_tos_epoch.
		server.put("clients", "{\"id\": 1, \"tos_last_edit_epoch\": 5, \"tos_html_text\": \"New terms\"}");
		launch(5L);
	}

	@Test
	public void newTermsPromptOnceAnswerOnlyToAcceptOrDeclineAndAcceptingSavesThem() throws Exception {
		assertEquals("New terms", this.<TextView>view(R.id.subpage_terms_of_use_acceptance_prompt_textview).getText().toString().trim());
		// The header close button is hidden, so the only ways out are the two answers.
		assertEquals(View.GONE, view(R.id.header_close_button).getVisibility());
		activity.onBackPressed();
		idle();
		assertTrue(top() instanceof TermsAcceptancePage);
		// Asking for the prompt while it is already on top adds no second copy, so the stack stays
		// at two pages.
		TermsAcceptancePage.showPromptIfNeeded(mainView);
		idle();
		assertEquals(2, mainView.getPagesContainer().size());

		// With two personas, accepting goes on to the persona picker, as the last assertion
		// checks.
		chooseSchool("{\"school_personas\": [{\"id\": 1, \"name\": \"A\"}, {\"id\": 2, \"name\": \"B\"}]}");
		click(R.id.subpage_terms_of_use_acceptance_prompt_accept_button);
		assertEquals(5, server.getCurrentUser().get("accepted_tos_epoch").getAsInt());
		assertTrue(top() instanceof PersonaPickerPage);
	}

	@Test
	public void noPromptWhenAcceptedWithoutTermsOrOverTheIntro() throws Exception {
		// The launched prompt is closed first, so any prompt found on the stack later could only
		// come from the three calls below.
		mainView.closeTopPage();
		Client client = activity.getController().getModel().getClientModel().getClient();
		activity.getController().getSessionManager().getCurrentUser().has_accepted_latest_tos = true;
		TermsAcceptancePage.showPromptIfNeeded(mainView);
		// Each case is undone before the next one, so each call has a single reason not to prompt:
		// already accepted, no terms (epoch -1), or the intro on top.
		activity.getController().getSessionManager().getCurrentUser().has_accepted_latest_tos = false;
		client.tos_last_edit_epoch = -1;
		TermsAcceptancePage.showPromptIfNeeded(mainView);
		client.tos_last_edit_epoch = 5;
		open(new IntroPage(mainView));
		TermsAcceptancePage.showPromptIfNeeded(mainView);
		idle();
		// Two pages means only the intro was added and none of the three calls pushed a prompt.
		assertEquals(2, mainView.getPagesContainer().size());
		assertTrue(top() instanceof IntroPage);
	}

	@Test
	public void aFailedAcceptanceCanBeRetriedOrDeclined() throws Exception {
		server.stop();
		top().refreshUI();
		idle();
		assertEquals(View.GONE, view(R.id.page_wait_view).getVisibility());
		// With the server stopped the accept fails, and the page must leave the accept button
		// enabled and decline visible.
		click(R.id.subpage_terms_of_use_acceptance_prompt_accept_button);
		assertTrue(view(R.id.subpage_terms_of_use_acceptance_prompt_accept_button).isEnabled());
		assertEquals(View.VISIBLE, view(R.id.subpage_terms_of_use_acceptance_prompt_decline_button).getVisibility());

		// Declining and confirming clears the stack down to the intro and leaves no school that a
		// new Model could restore.
		click(R.id.subpage_terms_of_use_acceptance_prompt_decline_button);
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(top() instanceof IntroPage);
		assertEquals(1, mainView.getPagesContainer().size());
		assertFalse(new Model().restoreSchool(activity));
	}
}

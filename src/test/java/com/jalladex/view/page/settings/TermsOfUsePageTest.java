/*
 * Tests the settings page that shows the terms of use. It checks three things: the cached client's
 * HTML is shown as text, the terms fetched at launch are kept in the stored school, and the
 * layout's string stays when no client is loaded.
 */
package com.jalladex.view.page.settings;

import android.widget.TextView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;
import com.jalladex.model.Model;
import com.jalladex.studentlifemobileapi.resource.Client;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class TermsOfUsePageTest extends AppTestCase {

	@Test
	public void theSettingsRowShowsTheCachedClientsTerms() throws Exception {
		server.put("users", "{\"id\": 1}");
		server.setCurrentUserId(1);
		launch();
		Client client = new Client();
		// The tags are dropped from the shown text, so the check expects only Be kind.
		client.tos_html_text = "<p>Be <b>kind</b></p>";
		activity.getController().getModel().getClientModel().setClient(client);

		tapRow(R.string.settings);
		tapRow(R.string.terms_of_use);

		assertTrue(top() instanceof TermsOfUsePage);
		assertEquals("Be kind", this.<TextView>view(R.id.subpage_terms_of_use_textview).getText().toString().trim());
	}

	@Test
	public void aReturningUserSeesAndKeepsTheSchoolsCurrentTerms() throws Exception {
		user("{\"id\": 1, \"has_accepted_latest_tos\": true}");
		server.put("clients", "{\"id\": 1, \"tos_html_text\": \"New terms\"}");
		launch();
		tapRow(R.string.settings);
		tapRow(R.string.terms_of_use);

		assertEquals("New terms", this.<TextView>view(R.id.subpage_terms_of_use_textview).getText().toString().trim());
		// A fresh Model restored from the activity reads what was saved, so this checks that the
		// fetched terms were stored and not only shown.
		Model stored = new Model();
		stored.restoreSchool(activity);
		assertEquals("New terms", stored.getClientModel().getClient().tos_html_text);
	}

	@Test
	public void withoutAClientTheLayoutTextStays() throws Exception {
		server.put("users", "{\"id\": 1}");
		server.setCurrentUserId(1);
		launch();
		// The client cannot be loaded again: the stored one stays.
		assertNotNull(activity.getController().getModel().getClientModel().getClient());
		// Clearing the cached client leaves the page with nothing to show but its unavailable
		// string.
		activity.getController().getModel().getClientModel().setClient(null);

		open(new TermsOfUsePage(mainView));

		assertEquals(string(R.string.terms_of_use_unavailable), this.<TextView>view(R.id.subpage_terms_of_use_textview).getText().toString());
	}
}

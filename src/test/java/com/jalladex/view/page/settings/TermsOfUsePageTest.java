package com.jalladex.view.page.settings;

import android.widget.TextView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;
import com.jalladex.studentlifemobileapi.resource.Client;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TermsOfUsePageTest extends AppTestCase {

	@Test
	public void theSettingsRowShowsTheCachedClientsTerms() throws Exception {
		server.put("users", "{\"id\": 1}");
		server.setCurrentUserId(1);
		launch();
		Client client = new Client();
		client.tos_html_text = "<p>Be <b>kind</b></p>";
		activity.getController().getModel().getClientModel().setClient(client);

		tapRow(R.string.settings);
		tapRow(R.string.terms_of_use);

		assertTrue(top() instanceof TermsOfUsePage);
		assertEquals("Be kind", this.<TextView>view(R.id.subpage_terms_of_use_textview).getText().toString().trim());
	}

	@Test
	public void withoutAClientTheLayoutTextStays() throws Exception {
		server.put("users", "{\"id\": 1}");
		server.setCurrentUserId(1);
		launch();
		activity.getController().getModel().getClientModel().setClient(null);

		open(new TermsOfUsePage(mainView));

		assertEquals(string(R.string.terms_of_use_unavailable), this.<TextView>view(R.id.subpage_terms_of_use_textview).getText().toString());
	}
}

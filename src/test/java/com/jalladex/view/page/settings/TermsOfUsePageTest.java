package com.jalladex.view.page.settings;

import android.widget.TextView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;
import com.jalladex.studentlifemobileapi.resource.Client;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TermsOfUsePageTest extends AppTestCase {

	/** Finds a row of the top page by its text and taps it. */
	private void tapRow(int titleResId) throws InterruptedException {
		android.view.ViewGroup rows = view(R.id.page_rows_container);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (((TextView) rows.getChildAt(i)).getText().toString().equals(string(titleResId))) {
				rows.getChildAt(i).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + string(titleResId));
	}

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

		open(new TermsOfUsePage(mainView));

		assertEquals(string(R.string.terms_of_use_unavailable), this.<TextView>view(R.id.subpage_terms_of_use_textview).getText().toString());
	}
}

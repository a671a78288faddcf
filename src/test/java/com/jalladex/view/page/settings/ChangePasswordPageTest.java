/*
 * Checks the change password page. openPage seeds user 1 with the password "secret1", signs in and
 * opens the page. submit fills the current, new and confirm fields and presses validate. The
 * form's local checks run in order (confirm matches, new differs from current, minimum length)
 * before anything reaches the server, which judges the current password.
 */
package com.jalladex.view.page.settings;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ChangePasswordPageTest extends AppTestCase {

	private ChangePasswordPage page;

	@Before
	public void openPage() throws Exception {
		server.put("users", "{\"id\": 1, \"password\": \"secret1\"}");
		server.setCurrentUserId(1);
		launch();
		// The page is kept so tests can check whether it was killed or is still on top.
		page = open(new ChangePasswordPage(mainView));
	}

	private void submit(String current, String fresh, String confirm) throws InterruptedException {
		type(R.id.subpage_user_profile_edit_password_current_textview, current);
		type(R.id.subpage_user_profile_edit_password_new_textview, fresh);
		type(R.id.subpage_user_profile_edit_password_confirm_textview, confirm);
		click(R.id.subpage_validate_button);
	}

	@Test
	public void aValidFormChangesThePasswordAndClosesThePage() throws Exception {
		submit("secret1", "better2", "better2");

		assertEquals("better2", server.getCurrentUser().get("password").getAsString());
		assertEquals(string(R.string.password_successfully_changed), dialogMessage());
		assertTrue(page.isKilled());
	}

	@Test
	public void theChecksStopAtTheFirstFailureAndSendNothing() throws Exception {
		// Each bad form fails exactly one check, which shows the order: mismatch, then identical,
		// then too short. Five characters fail and six pass.
		submit("secret1", "secret1", "other");
		assertEquals(string(R.string.passwords_do_not_match), dialogMessage());
		submit("secret1", "secret1", "secret1");
		assertEquals(string(R.string.passwords_identical), dialogMessage());
		submit("secret1", "short", "short");
		assertEquals(string(R.string.password_too_short), dialogMessage());
		submit("secret1", "sixsix", "sixsix");

		// Only the last, valid submit changed the stored password.
		assertEquals("sixsix", server.getCurrentUser().get("password").getAsString());
	}

	@Test
	public void aWrongCurrentPasswordKeepsThePageOpen() throws Exception {
		submit("wrong", "better2", "better2");

		assertEquals(string(R.string.incorrect_password), dialogMessage());
		assertEquals("secret1", server.getCurrentUser().get("password").getAsString());
		// A rejected current password keeps the page on top and hides the wait view, so the form
		// can be sent again.
		assertSame(page, top());
		assertEquals(android.view.View.GONE, view(R.id.page_wait_view).getVisibility());
	}
}

package com.jalladex.view.page.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.view.page.onboarding.intro.IntroPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrivacySettingsPageTest extends AppTestCase {

	private void openPrivacy(String user) throws Exception {
		server.put("users", user);
		server.put("users", "{\"id\": 2, \"firstname\": \"Sam\", \"lastname\": \"Chen\"}");
		server.setCurrentUserId(1);
		launch();
		tapRow(R.string.settings);
		tapRow(R.string.privacy);
	}

	@Test
	public void theGroupsToggleSavesTheVisibilityAndFollowsTheUser() throws Exception {
		openPrivacy("{\"id\": 1}");
		Switch toggle = view(R.id.subpage_user_profile_edit_privacy_groups_onoffoptionview);
		assertTrue(toggle.isChecked());
		toggle.performClick();
		idle();
		assertFalse(server.getCurrentUser().get("is_membership_visible").getAsBoolean());
		assertTrue(toggle.isEnabled());

		// A change that comes from the model only refreshes the toggle: nothing is sent.
		User user = activity.getController().getSessionManager().getCurrentUser();
		user.is_membership_visible = true;
		activity.getController().getModel().notifyCurrentUserUpdated();
		idle();
		assertTrue(toggle.isChecked());
		assertFalse(server.getCurrentUser().get("is_membership_visible").getAsBoolean());
	}

	@Test
	public void blockedUsersCanBeUnblocked() throws Exception {
		openPrivacy("{\"id\": 1, \"blocked_user_ids\": [2]}");
		click(R.id.subpage_user_profile_edit_privacy_blocked_users_option);
		assertTrue(top() instanceof BlockedUsersPage);
		assertEquals("Sam Chen", this.<TextView>view(R.id.component_blocked_user_row_name).getText().toString());

		click(R.id.component_blocked_user_row_unblock_button);
		assertEquals(0, server.getCurrentUser().getAsJsonArray("blocked_user_ids").size());
		assertEquals(View.VISIBLE, view(R.id.subpage_blocked_users_empty).getVisibility());
	}

	@Test
	public void passwordAndPolicyRowsOpenTheirPages() throws Exception {
		openPrivacy("{\"id\": 1}");
		click(R.id.subpage_user_profile_edit_privacy_privacy_policy_option);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(string(R.string.privacy_policy_url), browser.getDataString());
		click(R.id.subpage_user_profile_edit_privacy_change_password_option);
		assertTrue(top() instanceof ChangePasswordPage);

		activity.getController().getSessionManager().getCurrentUser().read_only_fields.add("password");
		open(new PrivacySettingsPage(mainView));
		assertEquals(View.GONE, view(R.id.subpage_user_profile_edit_privacy_change_password_container).getVisibility());
	}

	@Test
	public void closingTheAccountDeletesItWithTheReasonAndLogsOut() throws Exception {
		openPrivacy("{\"id\": 1}");
		click(R.id.subpage_user_profile_edit_privacy_close_account);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Graduated");
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);

		assertNull(server.find("users", 1));
		assertEquals("Graduated", server.collection("closed_accounts").get(0).getAsJsonObject().get("reason").getAsString());
		assertTrue(top() instanceof IntroPage);
		assertEquals(string(R.string.account_closed), dialogMessage());
	}
}

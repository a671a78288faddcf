/*
 * Checks the privacy pages reached from the settings rows. openPage seeds user 1 with user 2
 * blocked and gives user 2 a name. It then launches and taps settings, then the given row. visible
 * reads is_membership_visible from the first entry of a server collection. The tests cover the
 * groups toggle, a save with no answer, the links on the rows, closing the account, and per-group
 * toggles under a root toggle.
 */
package com.jalladex.view.page.settings;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;
import com.jalladex.view.page.onboarding.intro.IntroPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PrivacySettingsPageTest extends AppTestCase {

	private void openPage(int row) throws Exception {
		user("{\"id\": 1, \"blocked_user_ids\": [2]}");
		server.put("users", "{\"id\": 2, \"firstname\": \"Sam\", \"lastname\": \"Chen\"}");
		launch();
		tapRow(R.string.settings);
		tapRow(row);
	}

	private boolean visible(String collection) {
		return server.collection(collection).get(0).getAsJsonObject().get("is_membership_visible").getAsBoolean();
	}

	@Test
	public void theGroupsToggleSavesAndFollowsTheUser() throws Exception {
		openPage(R.string.privacy);
		Switch toggle = view(R.id.subpage_user_profile_edit_privacy_groups_onoffoptionview);
		// The click saves false to the server. Once the save finishes, the toggle is enabled
		// again.
		toggle.performClick();
		idle();
		assertFalse(visible("users"));
		assertTrue(toggle.isEnabled());

		// A change that comes from the model only sets the toggle: nothing is sent.
		activity.getController().getSessionManager().getCurrentUser().is_membership_visible = true;
		activity.getController().getModel().notifyCurrentUserUpdated();
		idle();
		assertTrue(toggle.isChecked());
		assertFalse(visible("users"));
	}

	@Test
	public void aSaveThatGetsNoAnswerKeepsTheUserSignedIn() throws Exception {
		openPage(R.string.privacy);
		// With the server stopped the save gets no answer, yet the session user stays and the
		// toggle becomes enabled again.
		server.stop();
		Switch toggle = view(R.id.subpage_user_profile_edit_privacy_groups_onoffoptionview);
		toggle.performClick();
		idle();
		assertNotNull(activity.getController().getSessionManager().getCurrentUser());
		assertTrue(toggle.isEnabled());
	}

	@Test
	public void theRowsOpenTheirPages() throws Exception {
		openPage(R.string.privacy);
		click(R.id.subpage_user_profile_edit_privacy_privacy_policy_option);
		// The privacy policy row opens the resource URL in another activity.
		assertEquals(string(R.string.privacy_policy_url), shadowOf(activity).getNextStartedActivity().getDataString());
		click(R.id.subpage_user_profile_edit_privacy_blocked_users_option);
		assertEquals("Sam Chen", this.<TextView>view(R.id.component_blocked_user_row_name).getText().toString());
		// Unblocking empties blocked_user_ids, and the empty view appears.
		click(R.id.component_blocked_user_row_unblock_button);
		assertEquals(0, server.getCurrentUser().getAsJsonArray("blocked_user_ids").size());
		assertEquals(View.VISIBLE, view(R.id.subpage_blocked_users_empty).getVisibility());

		// Closing the blocked-users page goes back to the privacy page.
		mainView.closeTopPage();
		click(R.id.subpage_user_profile_edit_privacy_change_password_option);
		assertTrue(top() instanceof ChangePasswordPage);
		// Making password read-only hides the change password row on a page opened after the
		// change.
		activity.getController().getSessionManager().getCurrentUser().read_only_fields.add("password");
		open(new PrivacySettingsPage(mainView));
		assertEquals(View.GONE, view(R.id.subpage_user_profile_edit_privacy_change_password_container).getVisibility());
	}

	@Test
	public void closingTheAccountDeletesItAndLogsOut() throws Exception {
		openPage(R.string.privacy);
		click(R.id.subpage_user_profile_edit_privacy_close_account);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Graduated");
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);

		// Closing removes user 1 and records the reason in closed_accounts. The app then shows the
		// intro page with an account-closed message.
		assertNull(server.find("users", 1));
		assertEquals("Graduated", server.collection("closed_accounts").get(0).getAsJsonObject().get("reason").getAsString());
		assertTrue(top() instanceof IntroPage);
		assertEquals(string(R.string.account_closed), dialogMessage());
	}

	@Test
	public void groupTogglesSaveOrGoBackUnderTheRootToggle() throws Exception {
		server.put("groups", "{\"id\": 7}");
		server.put("groups", "{\"id\": 8}");
		server.put("memberships", "{\"user_id\": 1, \"group_id\": 7, \"is_membership_visible\": true}");
		server.put("memberships", "{\"user_id\": 1, \"group_id\": 8, \"is_membership_visible\": false}");
		openPage(R.string.groups_privacy);
		ViewGroup children = view(R.id.subpage_tree_settings_children_container);
		// Children follow the seeded groups: group 7, shown, first and group 8, hidden, second.
		Switch shownGroup = (Switch) children.getChildAt(0);
		Switch hiddenGroup = (Switch) children.getChildAt(1);
		shownGroup.performClick();
		idle();
		assertFalse(visible("memberships"));

		// Turning off the root toggle saves false on the user and hides the group toggles.
		click(R.id.subpage_tree_root_settings_onoffsettingsview);
		assertFalse(visible("users"));
		assertEquals(View.GONE, children.getVisibility());

		// A group save with no answer reverts that toggle to unchecked and enables it again.
		server.stop();
		hiddenGroup.performClick();
		idle();
		assertFalse(hiddenGroup.isChecked());
		assertTrue(hiddenGroup.isEnabled());
	}
}

package com.jalladex.view.page.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GroupsPrivacySettingsPageTest extends AppTestCase {

	@Test
	public void eachGroupToggleSavesItsGroupAndGoesBackOnFailure() throws Exception {
		server.put("users", "{\"id\": 1}");
		server.setCurrentUserId(1);
		server.put("groups", "{\"id\": 7, \"name\": \"Chess club\"}");
		server.put("groups", "{\"id\": 8, \"name\": \"Choir\"}");
		server.put("memberships", "{\"user_id\": 1, \"group_id\": 7, \"is_membership_visible\": true}");
		server.put("memberships", "{\"user_id\": 1, \"group_id\": 8, \"is_membership_visible\": false}");
		launch();
		tapRow(R.string.settings);
		tapRow(R.string.groups_privacy);
		ViewGroup children = view(R.id.subpage_tree_settings_children_container);
		Switch chess = (Switch) children.getChildAt(0);
		Switch choir = (Switch) children.getChildAt(1);
		assertEquals("Chess club", chess.getText().toString());
		assertTrue(chess.isChecked());
		assertFalse(choir.isChecked());

		chess.performClick();
		idle();
		assertFalse(server.collection("memberships").get(0).getAsJsonObject().get("is_membership_visible").getAsBoolean());
		assertTrue(chess.isEnabled());

		server.stop();
		choir.performClick();
		idle();
		assertFalse(choir.isChecked());
		assertTrue(choir.isEnabled());
	}

	@Test
	public void theRootToggleHidesAllGroupsAndTheirToggles() throws Exception {
		server.put("users", "{\"id\": 1}");
		server.setCurrentUserId(1);
		launch();
		open(new GroupsPrivacySettingsPage(mainView));
		assertEquals(View.VISIBLE, view(R.id.subpage_tree_settings_children_container).getVisibility());

		click(R.id.subpage_tree_root_settings_onoffsettingsview);
		assertFalse(server.getCurrentUser().get("is_membership_visible").getAsBoolean());
		assertEquals(View.GONE, view(R.id.subpage_tree_settings_children_container).getVisibility());
	}
}

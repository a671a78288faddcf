/*
 * Checks the other-user profile page, opened through ItemIdPage.show. start seeds user 1 as the
 * signed-in user and user 2 with extra JSON fields, plus any other users, then shows user 2. The
 * option rows alternate with separators, so rows and row step by two. flag reads one of user 2's
 * booleans back from the server, and requestButtons gives the visibility of the accept/decline
 * container. The tests cover the header, friendship states, friend requests, accepting and
 * declining, unfriending, and blocking.
 */
package com.jalladex.view.page.otheruser;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.google.gson.Gson;
import com.jalladex.AppTestCase;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.view.page.ReadyPage;
import com.jalladex.view.page.chatlist.ChatListPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OtherUserProfilePageTest extends AppTestCase {

	/** Starts the app signed in as user 1 with user 2 (the fields added) and the other users, and shows user 2. */
	private void start(String fields, String... others) throws Exception {
		server.put("users", "{\"id\": 1, \"username\": \"me\"}");
		// fields must begin with a comma because it is pasted after is_blocked. An empty string
		// adds nothing.
		server.put("users", "{\"id\": 2, \"username\": \"ann\", \"firstname\": \"Ann\", \"lastname\": \"Lee\", \"looking_for\": \"Chess\", \"is_blocked\": false" + fields + "}");
		for (String other : others) server.put("users", other);
		server.setCurrentUserId(1);
		launch();
		show(2);
	}

	private void show(int userId) throws InterruptedException {
		// idle lets the load finish, so after each show either the page is filled or the failure
		// has been handled.
		ItemIdPage.show(mainView, userId);
		idle();
	}

	/** The titles of the option rows, joined by commas. */
	private String rows() {
		ViewGroup rows = view(R.id.component_other_profile_footer_other_options_container);
		StringBuilder titles = new StringBuilder();
		// Children go row, separator, row, so only even indexes are rows. Two rows give
		// "Friends,Message".
		for (int i = 0; i < rows.getChildCount(); i += 2) {
			titles.append(i == 0 ? "" : ",").append(((TextView) rows.getChildAt(i).findViewById(R.id.uib_left_neutral_color_icon_row_item_title)).getText());
		}
		return titles.toString();
	}

	private View row(int index) {
		// Index 1 maps to child 2, skipping the separator at child 1.
		return this.<ViewGroup>view(R.id.component_other_profile_footer_other_options_container).getChildAt(2 * index);
	}

	private boolean flag(String name) {
		return server.find("users", 2).get(name).getAsBoolean();
	}

	private int requestButtons() {
		return view(R.id.component_other_profile_footer_receive_friendship_request_container).getVisibility();
	}

	@Test
	public void showLoadsTheUserIntoTheHeaderAndAFailedLoadCloses() throws Exception {
		start("");

		assertEquals("Ann Lee", this.<TextView>view(R.id.component_profile_header_name_textview).getText().toString());
		assertEquals("Chess", this.<TextView>view(R.id.component_profile_header_bio_textview).getText().toString());
		assertEquals(string(R.string.profile), this.<TextView>view(R.id.header_title_textview).getText().toString());
		assertEquals("Add friend", rows());

		ReadyPage shown = top();
		// No user 9 exists, so the load fails: the same page stays on top and a could-not-load
		// toast appears.
		show(9);
		assertSame(shown, top());
		assertEquals(string(R.string.could_not_load), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachFriendshipStateHasItsRowAndChatAddsMessage() throws Exception {
		start(", \"is_friend\": true", "{\"id\": 3, \"pending_friend_request_received\": true}", "{\"id\": 4, \"pending_friend_request_sent\": true}");
		assertEquals("Friends", rows());
		assertEquals(View.GONE, requestButtons());

		show(3);
		// A received request shows no option rows. The accept and decline buttons appear instead.
		assertEquals("", rows());
		assertEquals(View.VISIBLE, requestButtons());

		show(4);
		assertEquals("Friend request sent", rows());

		// Turning chat on in the app configuration adds a Message row after the friendship row.
		activity.getController().getModel().getSettings().setAppConfiguration(new Gson().fromJson("{\"chat_enabled\": true}", AppConfiguration.class));
		show(2);
		assertEquals("Friends,Message", rows());
		row(1).performClick();
		idle();
		assertTrue(top() instanceof ChatListPage);
	}

	@Test
	public void addFriendSendsARequestAndA403ShowsTheBlockedDialog() throws Exception {
		start("", "{\"id\": 3, \"is_blocked\": true}");
		row(0).performClick();
		// Before idle runs, the row reads "Working…" while the request is pending.
		assertEquals("Working…", rows());
		idle();
		assertEquals("Friend request sent", rows());
		assertTrue(flag("pending_friend_request_sent"));

		show(3);
		// User 3 is marked as blocked, so the request ends in the blocked-user dialog and the row
		// goes back to "Add friend".
		row(0).performClick();
		idle();
		assertEquals(string(R.string.user_is_blocked_cannot_send_request), dialogMessage());
		assertEquals("Add friend", rows());
	}

	@Test
	public void acceptMakesFriendsWithNoRequestLeftAndDeclineDropsTheRequest() throws Exception {
		start(", \"pending_friend_request_received\": true", "{\"id\": 3, \"pending_friend_request_received\": true}");
		click(R.id.component_other_profile_footer_receive_friendship_request_accept_button);
		assertEquals(string(R.string.confirm_request_question), dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running one main-looper task lets the test see the accept button disabled while the
		// request is pending, before idle completes it.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertFalse(view(R.id.component_other_profile_footer_receive_friendship_request_accept_button).isEnabled());
		idle();
		assertEquals("Friends", rows());
		assertTrue(flag("is_friend"));
		// The Friends row leads to unfriending. Confirming drops the friendship, and the row reads
		// "Add friend" again.
		row(0).performClick();
		idle();
		confirmDialog();
		assertEquals(View.GONE, requestButtons());
		assertEquals("Add friend", rows());

		show(3);
		click(R.id.component_other_profile_footer_receive_friendship_request_decline_button);
		confirmDialog();
		assertEquals(View.GONE, requestButtons());
		assertEquals("Add friend", rows());
		// Declining clears the received-request flag on the server.
		assertFalse(server.find("users", 3).get("pending_friend_request_received").getAsBoolean());
	}

	@Test
	public void aFailedAcceptLeavesTheRequestToAnswerAgain() throws Exception {
		start(", \"pending_friend_request_received\": true");
		// With the flag already cleared on the server, the accept fails. The page keeps the
		// request buttons visible and enabled so the request can be answered again.
		server.find("users", 2).addProperty("pending_friend_request_received", false);
		click(R.id.component_other_profile_footer_receive_friendship_request_accept_button);
		confirmDialog();
		assertEquals("", rows());
		assertEquals(View.VISIBLE, requestButtons());
		assertTrue(view(R.id.component_other_profile_footer_receive_friendship_request_accept_button).isEnabled());
	}

	@Test
	public void unfriendAsksThenRemovesTheFriend() throws Exception {
		start(", \"is_friend\": true");
		row(0).performClick();
		idle();
		// The question uses the username, not the first and last name.
		assertEquals("Remove ann from your friends?", dialogMessage());
		confirmDialog();

		assertEquals("Add friend", rows());
		assertFalse(flag("is_friend"));
	}

	@Test
	public void blockClosesThePageAndUnblockRefreshesIt() throws Exception {
		start("");
		click(R.id.header_settings_button);
		chooseOption(R.string.block_this_user);
		assertEquals("Block ann?", dialogMessage());
		confirmDialog();
		assertTrue(flag("is_blocked"));
		// Blocking closes the profile and then shows a message on how to unblock.
		assertFalse(top() instanceof ItemIdPage);
		assertEquals(string(R.string.how_to_unblock_message), dialogMessage());

		show(2);
		click(R.id.header_settings_button);
		chooseOption(R.string.unblock_this_user);
		confirmDialog();
		assertFalse(flag("is_blocked"));
		assertTrue(top() instanceof ItemIdPage);
		// After unblocking, the page refreshes in place and its wait view is hidden again.
		assertEquals(View.GONE, view(R.id.page_wait_view).getVisibility());
	}
}

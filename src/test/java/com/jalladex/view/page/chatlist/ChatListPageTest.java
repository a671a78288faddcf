/*
 * Exercises the chat page of a one-to-one channel. Setup seeds users 1 and 2, channel 7 and four
 * messages at fixed offsets from now, signs in as user 1 and opens the chat with user 2, whose
 * channel the page resolves. Tests then read rows by position and check side, text, timestamps,
 * long-press options and deletion on the server.
 */
package com.jalladex.view.page.chatlist;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;
import com.jalladex.view.page.image.ImagePage;
import com.jalladex.view.page.otheruser.ItemIdPage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatListPageTest extends AppTestCase {

	@Before
	public void openChat() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		server.put("users", "{\"id\": 1}");
		server.put("users", "{\"id\": 2}");
		server.put("chat_channels", "{\"id\": 7, \"user_id\": 2, \"chat_type\": 1}");
		message(1, 2, now - 2 * 86400, "\"message\": \"Hi\"");
		message(2, 1, now - 3 * 3600 - 120, "\"message\": \"Hello\"");
		message(3, 1, now - 3 * 3600, "\"message\": \"How are **you**?\"");
		// This image message carries id 0 and a message_ref_id, and one test relies on the ref id
		// to delete it.
		message(0, 2, now - 5 * 60, "\"image_url\": \"http://127.0.0.1:1/a.png\", \"message_ref_id\": \"r4\"");
		server.setCurrentUserId(1);
		launch();
		// Opening by user 2 must land on channel 7. The idle lets the channel and its messages
		// load before any test runs.
		ItemIdPage.openChat(activity.getController(), 2, ItemIdPage.CHAT_TYPE_USER);
		idle();
	}

	private void message(int id, int userId, long time, String content) {
		server.put("chat_messages", "{\"id\": " + id + ", \"chat_channel_id\": 7, \"user_id\": " + userId + ", \"time\": " + time + ", " + content + "}");
	}

	private View row(int position, int id) {
		return this.<ListView>view(R.id.subpage_chat_list_listview).getChildAt(position).findViewById(id);
	}

	/** The row's side, its text or "image", and its timestamp when shown. */
	private String describe(int position) {
		// A visible left container means the message came from the other user, and a hidden text
		// view means an image message.
		boolean left = row(position, R.id.component_chat_list_element_left_container).getVisibility() == View.VISIBLE;
		TextView text = (TextView) row(position, left ? R.id.component_chat_list_element_left_textview : R.id.component_chat_list_element_right_textview);
		TextView time = (TextView) row(position, R.id.component_chat_list_element_timestamp_textview);
		return (left ? "left " : "right ") + (text.getVisibility() == View.VISIBLE ? text.getText() : "image")
				+ (time.getVisibility() == View.VISIBLE ? " " + time.getText() : "");
	}

	private void deleteAfterLongPress(int position, int id) throws InterruptedException {
		row(position, id).performLongClick();
		chooseOption(R.string.delete_chat_message);
		confirmDialog();
	}

	@Test
	public void theChatListsTheChannelsMessagesBySideWithGroupedTimestampsAndNoBadges() {
		assertEquals(Integer.valueOf(7), ((ItemIdPage) top()).getItemId());
		assertEquals(4, this.<ListView>view(R.id.subpage_chat_list_listview).getChildCount());
		// Hello and How are you come from the same sender two minutes apart, so only the later one
		// shows a timestamp. The bold markers are stripped from the displayed text.
		assertEquals("left Hi 2 days ago", describe(0));
		assertEquals("right Hello", describe(1));
		assertEquals("right How are you? 3 hours ago", describe(2));
		assertEquals("left image 5 minutes ago", describe(3));
		for (int i = 0; i < 4; i++) {
			assertEquals(View.GONE, row(i, R.id.component_chat_list_element_left_avatar_badge_view).getVisibility());
			assertEquals(View.GONE, row(i, R.id.component_chat_list_element_right_avatar_badge_view).getVisibility());
		}
	}

	@Test
	public void theUsersOwnImageOnlyMessageShowsOnTheRight() throws Exception {
		message(5, 1, System.currentTimeMillis() / 1000, "\"image_url\": \"http://127.0.0.1:1/b.png\"");
		// Removing message 1 keeps the list at four rows, so the new own image sits at position 3.
		server.collection("chat_messages").remove(server.find("chat_messages", 1));
		top().refreshUI();
		idle();
		assertTrue(describe(3).startsWith("right image"));
	}

	@Test
	public void anImageOpensTheImagePage() throws Exception {
		row(3, R.id.component_chat_list_element_left_imageView).performClick();
		idle();
		assertTrue(top() instanceof ImagePage);
	}

	@Test
	public void aLongPressCopiesTextAndDeletesByIdOrSaysItCouldNot() throws Exception {
		row(1, R.id.component_chat_list_element_right_textview).performLongClick();
		chooseOption(R.string.copy_to_clipboard);
		assertEquals("Hello", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

		deleteAfterLongPress(1, R.id.component_chat_list_element_right_textview);
		assertNull(server.find("chat_messages", 2));
		// After message 2 is deleted, the rows below it shift up by one.
		assertEquals("right How are you? 3 hours ago", describe(1));

		// Only the server copy is removed, so the page still shows Hi. Deleting it fails and a
		// toast says so.
		server.collection("chat_messages").remove(server.find("chat_messages", 1));
		deleteAfterLongPress(0, R.id.component_chat_list_element_left_textview);
		assertEquals(string(R.string.could_not_delete_chat_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMessageWithoutIdIsFoundByRefIdAndHasNoCopyOption() throws Exception {
		// The server copy now has id 9 while the page still holds id 0, so deletion can only match
		// through the ref id r4. An image message offers a single option, with no copy.
		server.find("chat_messages", 0).addProperty("id", 9);
		row(3, R.id.component_chat_list_element_left_imageView).performLongClick();
		assertEquals(1, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);

		deleteAfterLongPress(3, R.id.component_chat_list_element_left_imageView);
		assertNull(server.find("chat_messages", 9));
		assertEquals(3, this.<ListView>view(R.id.subpage_chat_list_listview).getChildCount());
	}
}

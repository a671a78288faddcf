/*
 * Tests the wall post rows that BaseWallPostAdapter builds on group pages, thread comment pages
 * and the likes list. Each test seeds the server through start with user 1, group 7 and its posts,
 * and opens a page. It then finds rows by their message text and acts on the ViewHolder tagged on
 * the row's view. The tests cover which posts a group page shows, one-time comment highlighting,
 * the row type chosen by image count, the more-menu options by owner, liking, and the paged likes
 * list.
 */
package com.jalladex.view.page.wall.adapter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;
import com.jalladex.view.page.otheruser.ItemIdPage;
import com.jalladex.view.page.settings.TextEditPage;
import com.jalladex.view.page.wall.GroupPage;
import com.jalladex.view.page.wall.PagedUserList;
import com.jalladex.view.page.wall.comments.CampusWallThreadCommentsPage;
import com.jalladex.view.page.wall.comments.SocialGroupThreadCommentsPage;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screen is tall enough for every row of a test's list. */
@Config(qualifiers = "h2000dp")
public class BaseWallPostAdapterTest extends AppTestCase {

	/** Signs in user 1 ("me"), puts group 7 and the posts, given as JSON objects without the braces, and launches. */
	private void start(String... posts) throws Exception {
		user("{'id': 1, 'username': 'me'}");
		server.put("groups", "{'id': 7, 'name': 'Chess club', 'description': 'We play on Fridays'}");
		// The post fields are spliced in after a fixed created_at inside the braces, so each one
		// must be fields only, with no leading comma.
		for (String post : posts) server.put("posts", "{'created_at': 1700000000, " + post + "}");
		launch();
	}

	private static String by(int userId) {
		// Ends in a comma and a space so the next field can follow directly; user 2 is named
		// user2.
		return "'user': {'id': " + userId + ", 'username': 'user" + userId + "'}, ";
	}

	private BaseWallPostAdapter.ViewHolder row(String message) {
		View view = findText(message);
		while (!(view.getTag() instanceof BaseWallPostAdapter.ViewHolder)) view = (View) view.getParent();
		return (BaseWallPostAdapter.ViewHolder) view.getTag();
	}

	private void click(View view) throws InterruptedException {
		// Idles after the click so the work the click started has run before the asserts.
		view.performClick();
		idle();
	}

	@Test
	public void theGroupPageShowsTheGroupAndItsThreadsAndAThreadOpensItsComments() throws Exception {
		// Post 2 belongs to group 8 and must not show; post 3 is a comment in thread 1, seen only
		// on that thread's comments page.
		start("'id': 1, 'group_id': 7, " + by(2) + "'message': 'Tournament', 'comments_count': 1",
				"'id': 2, 'group_id': 8, " + by(2) + "'message': 'Elsewhere'",
				"'id': 3, 'thread_id': 1, " + by(1) + "'message': 'Count me in'");
		open(new GroupPage(mainView, 7));

		assertEquals("Chess club", this.<TextView>view(R.id.header_title_textview).getText().toString());
		assertNotNull(findText("We play on Fridays"));
		assertNull(findText("Elsewhere"));
		assertEquals(View.GONE, view(R.id.page_wait_view).getVisibility());

		click(row("Tournament").commentsCountButton);

		assertTrue(top() instanceof SocialGroupThreadCommentsPage);
		assertNotNull(findText("Tournament"));
		// A comment row has its comment button hidden.
		assertEquals(View.GONE, row("Count me in").commentButton.getVisibility());

		// Group 9 is not stored, so the page fails to load and says so in a toast.
		open(new GroupPage(mainView, 9));
		assertEquals(string(R.string.could_not_load), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSelectedCommentIsHighlightedOnce() throws Exception {
		start("'id': 1, " + by(2) + "'message': 'Lost keys'",
				"'id': 2, 'thread_id': 1, " + by(2) + "'message': 'Ask the desk'",
				"'id': 3, 'thread_id': 1, " + by(2) + "'message': 'Found them'");
		// Thread 1 is opened with comment 3 selected, so only that row animates.
		open(new CampusWallThreadCommentsPage(mainView, 1, 3));
		assertEquals(0, animations("Ask the desk"));
		assertEquals(1, animations("Found them"));

		// After a pull to refresh the rows are bound again, and the selected comment must not be
		// highlighted a second time.
		pull(R.id.subpage_wall_comments_list);
		assertEquals(0, animations("Ask the desk") + animations("Found them"));
	}

	/** How many animations the post's row started since the last call. */
	private int animations(String message) {
		int count = shadowOf(row(message).rootView).getAnimations().size();
		shadowOf(row(message).rootView).clearAnimations();
		return count;
	}

	@Test
	public void theLayoutFollowsTheImagesAndFlaggedPostsHideThem() throws Exception {
		// One image makes a POST row with a single image view, and two images make an IMG_POST row
		// with a pager. Post 3 is flagged, so its row shows the hint in place of its message. Post
		// 4 is a two-image comment on post 2.
		start("'id': 1, 'group_id': 7, " + by(2) + "'message': 'One', 'image_urls': ['a'], 'full_image_urls': ['A']",
				"'id': 2, 'group_id': 7, " + by(2) + "'message': 'Two', 'image_urls': ['a', 'b'], 'full_image_urls': ['A', 'B']",
				"'id': 3, 'group_id': 7, " + by(2) + "'message': 'Bad', 'image_urls': ['a'], 'full_image_urls': ['A'], 'is_flagged': true",
				"'id': 4, 'thread_id': 2, " + by(2) + "'message': 'Nice', 'image_urls': ['a', 'b'], 'full_image_urls': ['A', 'B']");
		open(new GroupPage(mainView, 7));

		assertEquals(BaseWallPostAdapter.POST, viewType("One"));
		assertNotNull(row("One").messageImage);
		assertEquals(BaseWallPostAdapter.IMG_POST, viewType("Two"));
		assertNotNull(row("Two").messagesPager);
		assertNotNull(findText(string(R.string.social_wall_message_flagged_hint_text)));
		assertNull(findText("Bad"));

		// Opening post 2's comments shows post 4, whose two images make it an IMG_COMMENT row.
		click(row("Two").commentButton);
		assertEquals(BaseWallPostAdapter.IMG_COMMENT, viewType("Nice"));
		assertNotNull(row("Nice").messagesPager);
	}

	private int viewType(String message) {
		ListView list = view(R.id.pull_to_refresh_internal_view);
		// The row's root view gives its position in the list, and the adapter gives the row type
		// at that position.
		return list.getAdapter().getItemViewType(list.getPositionForView(row(message).rootView));
	}

	@Test
	public void ownPostsCanBeEditedOrDeletedAndOthersFlagged() throws Exception {
		start("'id': 1, 'group_id': 7, " + by(1) + "'message': 'Mine'", "'id': 2, 'group_id': 7, " + by(2) + "'message': 'Theirs'");
		open(new GroupPage(mainView, 7));

		click(row("Theirs").moreButton);
		// Another user's post offers only flagging; after confirming, the server's post is flagged
		// and its row shows the hint.
		assertEquals(Arrays.asList(string(R.string.flag_post)), options());
		chooseOption(R.string.flag_post);
		confirmDialog();
		assertTrue(server.find("posts", 2).get("is_flagged").getAsBoolean());
		assertNotNull(findText(string(R.string.social_wall_message_flagged_hint_text)));

		click(row("Mine").moreButton);
		// The user's own post offers editing and deleting, in that order.
		assertEquals(Arrays.asList(string(R.string.edit_post), string(R.string.delete)), options());
		chooseOption(R.string.edit_post);
		assertTrue(top() instanceof TextEditPage);
		type(R.id.subpage_text_edit_edittext, "Mine, edited");
		click(R.id.subpage_validate_button);
		assertEquals("Mine, edited", server.find("posts", 1).get("message").getAsString());

		click(row("Mine, edited").moreButton);
		chooseOption(R.string.delete);
		confirmDialog();
		assertNull(server.find("posts", 1));
		assertNull(findText("Mine, edited"));
	}

	private java.util.List<String> options() {
		java.util.List<String> texts = new java.util.ArrayList<>();
		for (CharSequence item : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()) texts.add(item.toString());
		return texts;
	}

	@Test
	public void theLikeButtonTogglesTheLikeItsColourAndTheCount() throws Exception {
		start("'id': 1, 'group_id': 7, " + by(2) + "'message': 'Hello'");
		open(new GroupPage(mainView, 7));
		// With no likes the count is hidden and the label is dark gray.
		assertEquals(View.GONE, row("Hello").likeCountButton.getVisibility());
		assertEquals(activity.getColor(R.color.dark_gray3), row("Hello").likeButtonText.getCurrentTextColor());

		click(row("Hello").likeButton);

		BaseWallPostAdapter.ViewHolder liked = row("Hello");
		// One like gives the singular text 1 like, and both the label and the icon tint turn
		// primary.
		assertEquals("1 like", liked.likeCountText.getText().toString());
		assertEquals(activity.getColor(R.color.primary), liked.likeButtonText.getCurrentTextColor());
		assertEquals(activity.getColor(R.color.primary), liked.likeButtonIcon.getBackgroundTintList().getDefaultColor());

		click(liked.likeButton);
		// A second click takes the like back on the server and hides the count again.
		assertFalse(server.find("posts", 1).get("is_liked").getAsBoolean());
		assertEquals(View.GONE, row("Hello").likeCountButton.getVisibility());
	}

	@Test
	public void theLikesListPutsTheCurrentUserOnTopOfPageOneAndShowsEveryLike() throws Exception {
		// Fans 10 to 54 give 45 likes and the user's own like makes 46, matching likes_count; the
		// own like is stored last, yet the list must show it first.
		for (int id = 10; id < 55; id++) server.put("likes", "{'id': " + id + ", 'username': 'fan" + id + "', 'post_id': 1}");
		server.put("likes", "{'id': 1, 'username': 'me', 'post_id': 1}");
		// fan10 is also stored as user 10, the user that the last click opens.
		server.put("users", "{'id': 10}");
		start("'id': 1, 'group_id': 7, " + by(2) + "'message': 'Hello', 'likes_count': 46, 'is_liked': true");
		open(new GroupPage(mainView, 7));

		click(row("Hello").likeCountButton);

		assertTrue(top() instanceof PagedUserList);
		RecyclerView list = view(R.id.pull_to_refresh_internal_view);
		// Each scroll to the last row lets the list load more; three rounds reach all 46 likes.
		for (int i = 0; i < 3; i++) {
			list.scrollToPosition(list.getAdapter().getItemCount() - 1);
			idle();
		}
		assertEquals(46, list.getAdapter().getItemCount());
		list.scrollToPosition(0);
		idle();
		assertEquals("me", ((TextView) list.getChildAt(0).findViewById(R.id.uib_base_row_item_title)).getText().toString());
		assertEquals("fan10", ((TextView) list.getChildAt(1).findViewById(R.id.uib_base_row_item_title)).getText().toString());

		click(list.getChildAt(1));
		// Tapping fan10's row opens the item page for id 10.
		assertEquals(Integer.valueOf(10), ((ItemIdPage) top()).getItemId());
	}
}

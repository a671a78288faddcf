/*
 * Tests the favorites page's sections, its limit, queued saves with rollback, search and
 * reordering. The Before method seeds two saved favorites and three offers, then opens the page.
 * box finds the checkbox beside a title, and saved reads the server's user_favorites back as a
 * comma-joined name list. Every check therefore compares page actions with what the server stored,
 * in order.
 */
package com.jalladex.view.page.favorites;

import android.view.View;
import android.widget.CheckBox;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.google.gson.JsonElement;
import com.jalladex.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class FavoritesPageTest extends AppTestCase {

	/** Signs in with Events and Jobs saved, Maps and Dining offered from the campus guide and Courses from the profile, and opens the page. */
	@Before
	public void openFavorites() throws Exception {
		user("{\"id\": 1}");
		server.put("app_configurations", "{\"max_num_user_favorites\": 3, \"chat_enabled\": true}");
		// Each row holds obj_type, name and target collection. Only the first two rows get an id
		// and user_id: row 0 becomes {"id": 1, "user_id": 1, "obj_type": 1, "obj_id": 0, ...} in
		// user_favorites, while row 2 goes to favorite_offers as {"obj_type": 1, "obj_id": 2,
		// ...}. obj_id is always the row index.
		String[][] favorites = {{"1", "Events", "user_favorites"}, {"1", "Jobs", "user_favorites"}, {"1", "Maps", "favorite_offers"}, {"1", "Dining", "favorite_offers"}, {"2", "Courses", "favorite_offers"}};
		for (int i = 0; i < favorites.length; i++) {
			server.put(favorites[i][2], (i < 2 ? "{\"id\": " + (i + 1) + ", \"user_id\": 1, " : "{") + "\"obj_type\": " + favorites[i][0] + ", \"obj_id\": " + i + ", \"obj\": {\"name\": \"" + favorites[i][1] + "\"}}");
		}
		launch();
		tapRow(R.string.favorites);
	}

	private CheckBox box(String title) {
		// The checkbox is found through the title's parent row, beside the title's TextView.
		return ((View) findText(title).getParent()).findViewById(R.id.uib_user_favorite_checkbox);
	}

	/** The names of the saved favorites in their order, joined by commas. */
	private String saved() {
		StringBuilder names = new StringBuilder();
		for (JsonElement favorite : server.collection("user_favorites")) {
			names.append(names.length() == 0 ? "" : ",").append(favorite.getAsJsonObject().getAsJsonObject("obj").get("name").getAsString());
		}
		return names.toString();
	}

	@Test
	public void sectionsAddRemoveAndTheLimitHidesAddBoxes() throws Exception {
		assertTrue(activity.getController().getModel().getSettings().isChatEnabled());
		// Two saved favorites against the max_num_user_favorites limit of 3 read as (2/3).
		assertNotNull(findText("(2/3)"));
		assertTrue(box("Events").isChecked());
		assertNotNull(findText(string(R.string.campus_guide)));

		box("Maps").performClick();
		idle();
		assertEquals("Events,Jobs,Maps", saved());
		assertNotNull(findText("(3/3)"));
		// Reaching the limit hides the add box of every unsaved offer. Removing Events drops below
		// the limit and shows it again.
		assertEquals(View.GONE, box("Dining").getVisibility());

		box("Events").performClick();
		idle();
		assertEquals("Jobs,Maps", saved());
		assertEquals(View.VISIBLE, box("Dining").getVisibility());
	}

	@Test
	public void queuedChangesReplayInOrderAndAFailedSaveRollsBackTheQueue() throws Exception {
		// Both clicks are made while holding the server object's monitor, which is how the test
		// queues them. The result shows they replay in click order: adding Maps, then removing
		// Events, leaves Jobs,Maps.
		synchronized (server) {
			box("Maps").performClick();
			box("Events").performClick();
		}
		idle();
		assertEquals("Jobs,Maps", saved());

		// Deleting Jobs on the server behind the page's back makes the next queued save fail. The
		// whole queue then rolls back: Jobs stays checked, Dining unchecked, the server keeps only
		// Maps, and the close button stays enabled.
		server.collection("user_favorites").remove(0);
		synchronized (server) {
			box("Jobs").performClick();
			box("Dining").performClick();
		}
		idle();
		assertEquals(string(R.string.favorites_save_error_message), ShadowToast.getTextOfLatestToast());
		assertEquals("Maps", saved());
		assertTrue(box("Jobs").isChecked());
		assertFalse(box("Dining").isChecked());
		assertTrue(view(R.id.subpage_my_favorites_close_button).isEnabled());
	}

	@Test
	public void searchFiltersAndReorderSendsTheNewOrder() throws Exception {
		click(R.id.header_search_button);
		// COU matches Courses even though the title is mixed case, and leaves Events out.
		type(R.id.header_search_field, "COU");
		idle();
		assertNotNull(findText(string(R.string.search_results)));
		assertNotNull(findText("Courses"));
		assertNull(findText("Events"));
		type(R.id.header_search_field, "zz");
		idle();
		assertNotNull(findText(string(R.string.no_results)));
		// Tapping the search button again leaves search and brings back the full list.
		click(R.id.header_search_button);
		assertNotNull(findText("Events"));

		tap(string(R.string.reorder));
		assertNull(findText("Maps"));
		// Reorder mode drops the offer sections and shows drag handles. The move-down
		// accessibility action on Events moves it below Jobs, and that order is saved.
		assertEquals(View.VISIBLE, ((View) findText("Events").getParent()).findViewById(R.id.uib_user_favorite_drag_handle).getVisibility());
		((View) findText("Events").getParent()).performAccessibilityAction(R.id.favorites_move_down, null);
		idle();
		assertEquals("Jobs,Events", saved());
	}
}

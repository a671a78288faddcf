/*
 * Covers the global search page over a test server holding one item of each searchable kind, every
 * name starting with Zed. The tests check matching by name or description, the label and
 * placeholder image of each result, the page or intent a tapped result opens, and how failed
 * requests are reported. Every test starts from the search page, reached through the root row.
 */
package com.jalladex.view.page.campusguide;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;
import com.jalladex.view.page.campusmap.CampusMapPage;
import com.jalladex.view.page.campusservices.CampusServiceDetailsPage;
import com.jalladex.view.page.deals.StoreDetailsPage;
import com.jalladex.view.page.jobs.JobListingDetailsPage;
import com.jalladex.view.page.otheruser.ItemIdPage;
import com.jalladex.view.page.school.events.EventDetailPage;
import com.jalladex.view.page.wall.comments.CampusWallThreadCommentsPage;
import com.jalladex.view.page.wall.comments.SocialGroupThreadCommentsPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GlobalSearchPageTest extends AppTestCase {

	private void launchWithData() throws Exception {
		// The signed-in user is also named Zed, yet the results leave them out.
		user("{'id': 1, 'firstname': 'Zed', 'lastname': 'Self'}");
		server.put("users", "{'id': 2, 'firstname': 'Zed', 'lastname': 'Other'}");
		server.put("campus_services", "{'id': 1, 'name': 'Zed help', 'description': 'Talk to us', 'phone': '555-0101'}");
		server.put("events", "{'id': 1, 'title': 'Zed fair', 'start': 1767268800}");
		server.put("job_listings", "{'id': 1, 'title': 'Zed tutor'}");
		server.put("campus_links", "{'id': 1, 'name': 'Zed library', 'url': 'https://library.example.com'}");
		// These three store categories lead to the store, campus club and athletics club labels,
		// as the expected table below lists.
		server.put("stores", "{'id': 1, 'name': 'Zed cafe', 'category': 0}");
		server.put("stores", "{'id': 2, 'name': 'Zed chess club', 'category': -1}");
		server.put("stores", "{'id': 3, 'name': 'Zed rowing', 'category': 16}");
		server.put("campus_pois", "{'id': 1, 'name': 'Zed hall', 'address': '1 Campus Way', 'latitude': 33.7, 'longitude': -118.1}");
		// Zed hall gets the location label, and Zed shuttle, with category 3, gets the bus route
		// label.
		server.put("campus_pois", "{'id': 2, 'name': 'Zed shuttle', 'category': 3}");
		server.put("posts", "{'id': 10, 'user': {}, 'message': 'Zed campus thread'}");
		// A thread_id makes a post a comment on that thread, and a group_id puts a thread on a
		// group wall, which gives four wall results.
		server.put("posts", "{'id': 11, 'user': {}, 'thread_id': 10, 'message': 'Zed campus comment'}");
		server.put("posts", "{'id': 12, 'user': {}, 'group_id': 4, 'message': 'Zed group thread'}");
		server.put("posts", "{'id': 13, 'user': {}, 'thread_id': 12, 'message': 'Zed group comment'}");
		launch();
		tapRow(R.string.search);
	}

	/** In lower case, so that only the results show the text as given. */
	private void search(String text) throws InterruptedException {
		// Typing in lower case keeps the edit text from matching findText on the capitalised
		// names.
		type(R.id.subpage_search_edittext, text.toLowerCase());
		idle();
	}

	@Test
	public void theSearchRowFindsByNameOrDescriptionAndSaysWhenNothingMatches() throws Exception {
		launchWithData();
		search("talk to");
		assertNotNull(findText("Zed help"));
		assertNull(findText(string(R.string.no_search_results)));
		search("nothing like it");
		assertNotNull(findText(string(R.string.no_search_results)));
	}

	@Test
	public void labelsAndPlaceholdersFollowTypeAndCategoryAndTheUserIsHidden() throws Exception {
		launchWithData();
		search("zed");
		// name, ends of the label's and placeholder's names
		String[][] expected = {{"Zed help", "campus_service", "_hint_service"}, {"Zed fair", "event", "_hint_event"},
				{"Zed tutor", "job_opportunity", "_hint_job"}, {"Zed library", "link", "_hint_link"}, {"Zed cafe", "store", "_hint_store"},
				{"Zed chess club", "campus_club", "_hint_campus_club"}, {"Zed rowing", "athletics_club", "_hint_athletics_club"},
				{"Zed hall", "location", ""}, {"Zed shuttle", "bus_route", ""}, {"Zed Other", "profile", "_hint_user"},
				{"Zed campus thread", "wall_post", "_hint_post"}, {"Zed campus comment", "wall_post_comment", "_hint_post"},
				{"Zed group thread", "wall_post", "_hint_post"}, {"Zed group comment", "wall_post_comment", "_hint_post"}};
		ListView list = view(R.id.subpage_search_listview);
		// There are fourteen rows, one per seeded item except the signed-in user. An empty
		// placeholder suffix selects the plain ic_search_result_placeholder drawable.
		assertEquals(expected.length, list.getCount());
		for (int i = 0; i < expected.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(string(resource("string", "search_result_type_" + expected[i][1])), ((TextView) row.findViewById(R.id.component_search_result_type)).getText().toString());
			ImageView image = row.findViewById(R.id.component_search_result_image);
			assertEquals(expected[i][0], resource("drawable", "ic_search_result_placeholder" + expected[i][2]), shadowOf(image.getDrawable()).getCreatedFromResId());
		}
	}

	private int resource(String type, String name) {
		// getIdentifier returns 0 when no resource has that name, so a wrong name fails the
		// assertion instead of throwing.
		return activity.getResources().getIdentifier(name, type, activity.getPackageName());
	}

	@Test
	public void eachResultTypeOpensItsPage() throws Exception {
		launchWithData();
		Object[][] opens = {{"Zed help", CampusServiceDetailsPage.class, "555-0101"}, {"Zed fair", EventDetailPage.class, null},
				{"Zed tutor", JobListingDetailsPage.class, null}, {"Zed cafe", StoreDetailsPage.class, "Zed cafe"},
				{"Zed Other", ItemIdPage.class, null},
				{"Zed campus thread", CampusWallThreadCommentsPage.class, null}, {"Zed campus comment", CampusWallThreadCommentsPage.class, null},
				{"Zed group thread", SocialGroupThreadCommentsPage.class, null}, {"Zed group comment", SocialGroupThreadCommentsPage.class, null},
				{"Zed hall", CampusMapPage.class, "1 Campus Way"}};
		for (Object[] open : opens) {
			search((String) open[0]);
			tap((String) open[0]);
			assertTrue((String) open[0], ((Class<?>) open[1]).isInstance(top()));
			if (open[2] != null) assertNotNull(findText((String) open[2]));
			// The map page comes last and stays open, because its address line is tapped next.
			if (open[1] != CampusMapPage.class) mainView.closeTopPage();
			idle();
		}
		tap("1 Campus Way");
		// The point's latitude and longitude fill both parts of the geo URI.
		assertEquals("geo:33.7,-118.1?q=33.7,-118.1", shadowOf(activity).getNextStartedActivity().getDataString());
		mainView.closeTopPage();
		idle();
		search("Zed library");
		tap("Zed library");
		// A link result opens its URL through an activity rather than a page.
		assertEquals("https://library.example.com", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void aFailedFetchShowsTheRequestError() throws Exception {
		launchWithData();
		search("Zed fair");
		// The event is removed after it was found, so the fetch on tap fails. The search page
		// stays on top and a toast reports the error.
		server.collection("events").remove(0);
		tap("Zed fair");
		assertTrue(top() instanceof GlobalSearchPage);
		assertEquals(string(R.string.could_not_load), ShadowToast.getTextOfLatestToast());

		// With the server stopped, the search request itself fails and the error text shows inside
		// the page.
		server.stop();
		search("Zed cafe");
		assertNotNull(findText(string(R.string.could_not_load)));
	}
}

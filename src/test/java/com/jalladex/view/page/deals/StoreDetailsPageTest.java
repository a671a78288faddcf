/*
 * Exercises the store and deal detail pages against seeded data: store 3 with one deal of its own,
 * plus a deal of store 4 that must never show. launchWithStore seeds this data and sets the shared
 * store's id to 3, so DealDetailsPage can also be opened with a Store object instead of an id. The
 * tests cover moving between the two pages, how the page stack grows or returns, closing on
 * missing data, and the four ways a deal's time is written.
 */
package com.jalladex.view.page.deals;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;
import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.page.campusguide.CampusGuidePage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreDetailsPageTest extends AppTestCase {

	private final Store store = new Store();

	private void launchWithStore() throws Exception {
		server.put("users", "{'id': 1}");
		server.setCurrentUserId(1);
		server.put("stores", "{'id': 3, 'name': 'Beans Cafe', 'description': 'Coffee and cake', 'address': '12 Main St', 'city': 'Long Beach',"
				+ " 'latitude': 33.78, 'longitude': -118.11}");
		server.put("deals", "{'id': 1, 'store_id': 3, 'title': 'Half-price latte', 'description': 'Mondays only'}");
		server.put("deals", "{'id': 2, 'store_id': 4, 'title': 'Free cookie'}");
		store.id = 3;
		launch();
	}

	@Test
	public void theStorePageListsItsDealsAndADealOpensANewStorePage() throws Exception {
		launchWithStore();
		StoreDetailsPage storePage = open(new StoreDetailsPage(mainView, 3));
		assertNotNull(findText("Coffee and cake"));
		tap("12 Main St, Long Beach");
		// Tapping the address starts a geo intent. Its data repeats the store's latitude and
		// longitude, first as the point and again as the query.
		assertEquals("geo:33.78,-118.11?q=33.78,-118.11", shadowOf(activity).getNextStartedActivity().getDataString());

		tap(string(R.string.deals));
		// Deal 2 belongs to store 4, so the deals tab lists only deal 1.
		assertNull(findText("Free cookie"));
		tap("Half-price latte");
		assertNotNull(findText("Mondays only"));

		// From a deal reached inside the store page, tapping the store name pushes a new
		// StoreDetailsPage rather than going back, so the stack keeps growing.
		tap("Beans Cafe");
		assertTrue(top() instanceof StoreDetailsPage);
		assertNotSame(storePage, top());
		assertEquals(5, mainView.getPagesContainer().size());
	}

	@Test
	public void aDealOverItsStorePageLoadsTheStoreByIdAndReturnsToThatPage() throws Exception {
		launchWithStore();
		StoreDetailsPage storePage = open(new StoreDetailsPage(mainView, 3));
		open(new DealDetailsPage(mainView, 3, 1));
		assertNotNull(findText("Half-price latte"));

		// A deal opened directly over its store page goes back to that same page object when the
		// store name is tapped. The deal page is removed, leaving two pages.
		tap("Beans Cafe");

		assertSame(storePage, top());
		assertEquals(2, mainView.getPagesContainer().size());
	}

	@Test
	public void aMissingStoreOrDealClosesThePage() throws Exception {
		launchWithStore();
		// Store 9 is not seeded, so the load fails, a could_not_load toast shows and the page
		// closes back to the campus guide.
		open(new DealDetailsPage(mainView, 9, 1));
		assertTrue(top() instanceof CampusGuidePage);
		assertEquals(string(R.string.could_not_load), ShadowToast.getTextOfLatestToast());

		open(new StoreDetailsPage(mainView, 9));
		assertTrue(top() instanceof CampusGuidePage);
		// With the real store but the unseeded deal 7, the page closes as well.
		open(new DealDetailsPage(mainView, store, 7));
		assertTrue(top() instanceof CampusGuidePage);
	}

	@Test
	public void theDealTimeFollowsItsFourCases() throws Exception {
		launchWithStore();
		server.put("deals", "{'id': 11, 'start': 1767268800}");
		server.put("deals", "{'id': 12, 'expiration': 1767355200}");
		server.put("deals", "{'id': 13, 'start': 1767268800, 'expiration': 1767355200}");
		long start = 1767268800000L, end = 1767355200000L;
		// Expected time texts, one per case. Deal 1 has neither start nor expiration and reads
		// ongoing. Deal 11 has only a start, deal 12 only an expiration, and deal 13 has both,
		// written as a date with a duration. The millisecond values are the seeded seconds times
		// 1000.
		String[] times = {string(R.string.ongoing),
				string(R.string.starts) + " " + RETimeFormatter.dateTimeToString(activity, start),
				activity.getString(R.string.until_x_time, RETimeFormatter.dateTimeToString(activity, end)),
				RETimeFormatter.dateTimeWithDurationToString(activity, start, end)};
		int[] dealIds = {1, 11, 12, 13};
		for (int i = 0; i < 4; i++) {
			open(new DealDetailsPage(mainView, store, dealIds[i]));
			assertNotNull(times[i], findText(times[i]));
		}
	}
}

/*
 * Checks the job listing page. Rows come from the server's job_listings, and tapping a row pushes
 * JobListingDetailsPage. An app_internal link with url "jobs" opens the list, and the header
 * search filters the rows. launchWithListings seeds two listings and signs in user 1 only when
 * asked. rowCount reads the adapter count of the pull list. search types into the header field,
 * runs the main looper forward 400 ms, then idles.
 */
package com.jalladex.view.page.jobs;

import android.os.Looper;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.view.page.campuslink.CampusLinkNavigator;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JobListingPageTest extends AppTestCase {

	private void launchWithListings(boolean signedIn) throws Exception {
		server.put("users", "{'id': 1}");
		if (signedIn) server.setCurrentUserId(1);
		server.put("job_listings", "{'id': 1, 'title': 'Barista', 'description': 'Coffee bar'}");
		server.put("job_listings", "{'id': 2, 'title': 'Math tutor', 'description': 'Evenings'}");
		launch();
	}

	private int rowCount() {
		// Counts adapter items rather than laid-out children, so rows that are off screen still
		// count.
		return this.<REPullRecyclerView>view(R.id.subpage_joblisting_pulllistview).getRecyclerView().getAdapter().getItemCount();
	}

	private void search(String text) throws InterruptedException {
		type(R.id.header_search_field, text);
		// Moving the main looper clock forward 400 ms lets work posted with a delay up to that
		// long run. idle then finishes what that work started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		idle();
	}

	@Test
	public void theRootRowListsTheListingsAndARowOpensItsDetails() throws Exception {
		launchWithListings(true);
		tap(string(R.string.job_listing));
		assertEquals(2, rowCount());

		tap("Barista");

		assertTrue(top() instanceof JobListingDetailsPage);
		assertNotNull(findText("Coffee bar"));
	}

	@Test
	public void theAppInternalJobsLinkOpensTheList() throws Exception {
		launchWithListings(true);
		CampusLink link = new CampusLink();
		link.link_type = "app_internal";
		link.url = "jobs";

		CampusLinkNavigator.open(mainView, link);
		idle();

		assertTrue(top() instanceof JobListingPage);
	}

	@Test
	public void theSearchAppliesTextsOfThreeOrMoreCharacters() throws Exception {
		launchWithListings(true);
		open(new JobListingPage(mainView));
		click(R.id.header_search_button);

		// "tu" has fewer than three characters, so both rows stay. "tut" leaves only the tutor
		// listing, and "xyz" empties the list and shows the no-results text. Going back to "x"
		// restores both rows.
		search("tu");
		assertEquals(2, rowCount());
		search("tut");
		assertEquals(1, rowCount());
		search("xyz");
		assertEquals(0, rowCount());
		assertNotNull(findText(string(R.string.no_search_results)));
		search("x");
		assertEquals(2, rowCount());
		search("tut");
		// Pressing the search button again ends the search, so both rows return even though "tut"
		// is still typed.
		click(R.id.header_search_button);
		assertEquals(2, rowCount());
	}

	@Test
	public void nothingLoadsUntilAUserIsSignedIn() throws Exception {
		launchWithListings(false);
		open(new JobListingPage(mainView));
		// A forced model change with nobody signed in still must not load any rows.
		activity.getController().getModel().notifyModelChanged();
		idle();

		assertEquals(0, rowCount());
	}
}

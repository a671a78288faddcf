/*
 * Checks the job listing details page. The page opens with a listing built in the test, then
 * fetches that listing by id from the server. It redraws with the fetched fields when the fetch
 * succeeds and keeps the given listing when it fails. launchWithListing seeds a signed-in user 1
 * and launches the app before it builds the listing, so each test can seed job_listings first. The
 * assertions look for rendered text, tap contact rows and compare the visibility of blocks and
 * separators.
 */
package com.jalladex.view.page.jobs;

import android.view.View;
import android.view.ViewGroup;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;
import com.jalladex.studentlifemobileapi.resource.JobListing;
import com.jalladex.utils.RETimeFormatter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class JobListingDetailsPageTest extends AppTestCase {

	/**
	 * Only id and title are set, so every other field counts as empty unless a fetch fills it.
	 */
	private JobListing launchWithListing(int id, String title) throws Exception {
		server.put("users", "{'id': 1}");
		server.setCurrentUserId(1);
		launch();
		JobListing listing = new JobListing();
		listing.id = id;
		listing.title = title;
		return listing;
	}

	@Test
	public void theFetchedListingReplacesTheOneGivenWithLabelsAndContacts() throws Exception {
		// contract_start is given in seconds and shown as a date from milliseconds: 1767268800 ×
		// 1000 = 1767268800000. Because email is empty, the contact row shows store_email, and the
		// mailto tap below relies on that. The second test covers the other case.
		server.put("job_listings", "{'id': 1, 'title': 'Barista', 'store_name': 'Beans Cafe', 'store_email': 'jobs@beans.example',"
				+ " 'contract_start': 1767268800, 'tags': ['coffee', 'mornings'], 'year_of_study': ['U1', 'X'],"
				+ " 'is_internship': true, 'is_full_time': true, 'phone': '555-0100', 'email': ''}");
		JobListing listing = launchWithListing(1, "Old title");
		open(new JobListingDetailsPage(mainView, listing));

		assertNull(findText("Old title"));
		assertNotNull(findText("Beans Cafe"));
		assertNotNull(findText(RETimeFormatter.dateToString(activity, 1767268800000L)));
		// The data has no deadline, so that label and its block stay hidden.
		assertNull(findText(string(R.string.application_deadline)));
		assertNotNull(findText("coffee, mornings"));
		// The code U1 is turned into a label, while the unknown code X is shown unchanged. Job
		// types come out in a fixed order: full time first, then internship.
		assertNotNull(findText("First year, X"));
		assertNotNull(findText("Full time, Internship"));

		// Each tap starts an activity whose data is the contact text behind a tel: or mailto:
		// scheme.
		tap("555-0100");
		assertEquals("tel:555-0100", shadowOf(activity).getNextStartedActivity().getDataString());
		tap("jobs@beans.example");
		assertEquals("mailto:jobs@beans.example", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void aFailedFetchKeepsTheListingGivenAndEmptyFieldsHideTheirBlocksAndSeparators() throws Exception {
		// No job_listings entry exists for id 5, so the fetch fails and the given title stays on
		// screen. With email set, store_email is not shown.
		JobListing listing = launchWithListing(5, "Tutor");
		listing.email = "tutor@example.edu";
		listing.store_email = "office@example.edu";
		open(new JobListingDetailsPage(mainView, listing));

		assertNotNull(findText("Tutor"));
		assertNotNull(findText("tutor@example.edu"));
		assertNull(findText("office@example.edu"));
		for (int label : new int[] {R.string.tags, R.string.job_type, R.string.desired_year_of_study, R.string.phone, R.string.job_start_date}) {
			assertNull(findText(string(label)));
		}
		ViewGroup blocks = view(R.id.subpage_joblisting_details_uiblock);
		// The loop starts at 1 because each child is compared with the one before it. Only
		// children whose exact class is View are treated as separators.
		for (int i = 1; i < blocks.getChildCount(); i++) {
			// A separator (a plain view) shows only when the block above it does.
			if (blocks.getChildAt(i).getClass() == View.class) assertEquals(blocks.getChildAt(i - 1).getVisibility(), blocks.getChildAt(i).getVisibility());
		}
	}
}

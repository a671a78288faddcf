/*
 * Checks the health contact log page. It lists only the signed-in user's visits to the provider
 * named in the profile, and it closes itself when no provider is set. launchWithProfile always
 * sets location_log_enabled and appends the caller's fragment, which must therefore begin with a
 * comma.
 */
package com.jalladex.view.page.health;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class HealthContactLogPageTest extends AppTestCase {

	private void launchWithProfile(String profile) throws Exception {
		server.put("users", "{'id': 1}");
		server.put("user_profiles", "{'id': 1, 'location_log_enabled': true" + profile + "}");
		server.setCurrentUserId(1);
		launch();
	}

	private void logVisit(int id, int userId, int providerId, String place) {
		server.put("attendance_logs", "{'id': " + id + ", 'user_id': " + userId + ", 'type': 'service_provider', 'type_id': " + providerId
				+ ", 'location_name': '" + place + "', 'checkin_epoch': 1767268800}");
	}

	@Test
	public void theLogListsTheUsersVisitsToTheProviderAndIgnoresPulls() throws Exception {
		launchWithProfile(", 'location_log_service_provider_id': 5");
		// Of three visits, only visit 1 matches both user 1 and provider 5. Visit 2 has another
		// provider and visit 3 another user.
		logVisit(1, 1, 5, "Library");
		logVisit(2, 1, 6, "Gym");
		logVisit(3, 2, 5, "Cafeteria");
		open(new HealthContactLogPage(mainView));

		assertNotNull(findText("Library"));
		// The list container holds the RecyclerView as its first child.
		RecyclerView list = (RecyclerView) this.<ViewGroup>view(R.id.subpage_attendance_log_list).getChildAt(0);
		assertEquals(1, list.getAdapter().getItemCount());

		logVisit(4, 1, 5, "Lab");
		// A new matching visit followed by a pull still leaves one row, so the pull does not
		// reload the list.
		pull(R.id.subpage_attendance_log_list);
		assertEquals(1, list.getAdapter().getItemCount());
	}

	@Test
	public void withoutAProviderThePageClosesItself() throws Exception {
		launchWithProfile("");

		HealthContactLogPage page = open(new HealthContactLogPage(mainView));

		assertTrue(page.isKilled());
	}
}

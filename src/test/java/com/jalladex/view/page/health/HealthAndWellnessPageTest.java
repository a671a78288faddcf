/*
 * Checks which rows the health and wellness page builds from user-profile flags, and that its link
 * row opens outside the app. launchWithProfile seeds user 1 with a profile carrying the given
 * flags. rows joins each visible row's title with a trailing semicolon, so presence and order are
 * compared in one string.
 */
package com.jalladex.view.page.health;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HealthAndWellnessPageTest extends AppTestCase {

	private void launchWithProfile(String flags) throws Exception {
		server.put("users", "{'id': 1}");
		server.put("user_profiles", "{'id': 1, " + flags + "}");
		server.setCurrentUserId(1);
		launch();
	}

	private String rows() {
		RecyclerView list = view(R.id.page_list_recyclerview);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			titles.append(((TextView) list.getChildAt(i).findViewById(R.id.uib_left_icon_row_item_title)).getText()).append(';');
		}
		return titles.toString();
	}

	@Test
	public void theRootRowListsEveryEnabledFeatureInItsOrder() throws Exception {
		launchWithProfile("'testing_centers_link': {'url': 'https://example.edu/testing'}, 'location_log_enabled': true,"
				+ " 'assessment_history_enabled': true, 'campus_pass_enabled': true");

		tap(string(R.string.health_and_wellness));

		assertTrue(top() instanceof HealthAndWellnessPage);
		// The row order is set by the page, not by the order of the flags in the profile.
		assertEquals("My campus pass;Assessment history;Location log;Testing centers;", rows());
	}

	@Test
	public void disabledFeaturesHaveNoRowAndTheLinkOpensInTheBrowser() throws Exception {
		launchWithProfile("'testing_centers_link': {'url': 'https://example.edu/testing'}, 'location_log_enabled': true");
		open(new HealthAndWellnessPage(mainView));
		// With only the link and the location log set, the other two rows are absent rather than
		// disabled.
		assertEquals("Location log;Testing centers;", rows());

		tap("Testing centers");

		// The link opens as an ACTION_VIEW intent on the profile's url, while the page stays on
		// top.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.edu/testing", intent.getDataString());
		assertTrue(top() instanceof HealthAndWellnessPage);
	}
}

/*
 * Tests the health pass page: how a pass's fields fill the banner, how long the page stays open,
 * and closing when there is no pass. openPass optionally seeds a pass for user 1 and returns the
 * opened page. waitSeconds advances the main looper's clock so timed closing can be checked step
 * by step.
 */
package com.jalladex.view.page.health;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HealthPassPageTest extends AppTestCase {

	private HealthPassPage openPass(String pass) throws Exception {
		server.put("users", "{'id': 1}");
		if (pass != null) server.put("health_passes", "{'user_id': 1, " + pass + "}");
		server.setCurrentUserId(1);
		launch();
		return open(new HealthPassPage(mainView));
	}

	private String text(int id) {
		return this.<TextView>view(id).getText().toString();
	}

	private void waitSeconds(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void aGreenPassShowsItsStateAndClosesAfterTheSixtySecondFloor() throws Exception {
		// A valid_for of 20 is below the floor, so the page stays open for 60 seconds: still alive
		// at 59 and killed at 60.
		HealthPassPage page = openPass("'state': 1, 'valid_for': 20, 'name': 'Campus pass', 'description': 'Cleared for campus'");

		assertEquals("Green", text(R.id.subpage_health_pass_color_textview));
		assertFalse(text(R.id.subpage_health_pass_date_textview).isEmpty());
		assertEquals("Campus pass", text(R.id.subpage_health_pass_title));
		assertEquals("Cleared for campus", text(R.id.subpage_health_pass_description));
		waitSeconds(59);
		assertFalse(page.isKilled());
		waitSeconds(1);
		assertTrue(page.isKilled());
	}

	@Test
	public void noPassHidesTheDateAndALongValidityIsKept() throws Exception {
		// State 4 hides the date, color, separator and description. A valid_for of 300 is above
		// the floor and is kept, so the page is alive after 120 seconds and closed by 300.
		HealthPassPage page = openPass("'state': 4, 'valid_for': 300, 'name': 'No pass'");

		assertEquals(View.GONE, view(R.id.subpage_health_pass_date_textview).getVisibility());
		assertEquals(View.GONE, view(R.id.subpage_health_pass_color_textview).getVisibility());
		assertEquals(View.GONE, view(R.id.subpage_health_pass_banner_separator).getVisibility());
		assertEquals(View.GONE, view(R.id.subpage_health_pass_description_container).getVisibility());
		waitSeconds(120);
		assertFalse(page.isKilled());
		waitSeconds(180);
		assertTrue(page.isKilled());
	}

	@Test
	public void withoutAPassThePageClosesWithTheError() throws Exception {
		// With no pass seeded, the load fails, the page kills itself and a could_not_load toast
		// shows.
		HealthPassPage page = openPass(null);

		assertTrue(page.isKilled());
		assertEquals(string(R.string.could_not_load), ShadowToast.getTextOfLatestToast());
	}
}

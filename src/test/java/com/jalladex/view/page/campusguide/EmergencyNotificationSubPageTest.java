/*
 * Checks the emergency notification page. A notification flagged is_emergency opens it above the
 * root page, which stays visible behind it. A long press on close dismisses it for good, and a
 * notification without the flag never keeps the page open.
 */
package com.jalladex.view.page.campusguide;

import android.view.View;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;

public class EmergencyNotificationSubPageTest extends AppTestCase {

	/**
	 * Asks the notifications controller to fetch again, then idles so the result is applied before
	 * the test checks anything.
	 */
	private void reload() throws InterruptedException {
		activity.getController().getNotificationsController().loadNotifications();
		idle();
	}

	@Test
	public void anEmergencyShowsOverTheRootAndALongPressClearsItForGood() throws Exception {
		user("{'id': 1}");
		server.put("notifications", "{'user_id': 1, 'title': 'Fire drill', 'message': 'Leave now', 'is_emergency': true, 'content_updated_time_epoch': 1767268800}");
		launch();
		assertTrue(top() instanceof EmergencyNotificationSubPage);
		assertNotNull(findText("Fire drill: Leave now"));
		assertEquals(View.VISIBLE, mainView.getPagesContainer().getSecondTopPage().getView().getVisibility());

		view(R.id.subpage_emergency_notification_close_button).performLongClick();
		idle();
		assertTrue(top() instanceof CampusGuidePage);
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.startsWith("EMERGENCY_NOTIFICATION BACK_CLOSE_BUTTON -> CAMPUS_GUIDE"));
		reload();
		assertTrue(top() instanceof CampusGuidePage);

		// A new message with a larger content_updated_time_epoch counts as a different
		// notification, so it shows despite the earlier dismissal.
		server.put("notifications", "{'user_id': 1, 'message': 'All clear', 'is_emergency': true, 'content_updated_time_epoch': 1767270000}");
		reload();
		assertNotNull(findText("All clear"));
	}

	@Test
	public void withoutAnEmergencyThePageClosesAtOnce() throws Exception {
		user("{'id': 1}");
		server.put("notifications", "{'user_id': 1, 'message': 'Hours changed', 'content_updated_time_epoch': 1767268800}");
		launch();
		assertTrue(top() instanceof CampusGuidePage);
		open(new EmergencyNotificationSubPage(mainView));
		assertTrue(top() instanceof CampusGuidePage);
	}
}

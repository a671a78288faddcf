/*
 * Drives the calendar details page for calendar 5 through the test server. Each test seeds events,
 * signs in or not, opens the page, and checks what is shown and what the server holds after
 * subscribing, joining or opening lists. All times are epoch seconds measured from now, which is
 * taken once per test instance, so every offset in a test shares one base.
 */
package com.jalladex.view.page.calendar;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.view.page.members.MemberListPage;
import com.jalladex.view.page.school.events.EventDetailPage;
import com.jalladex.view.page.wall.GroupPage;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SchoolCalendarDetailsPageTest extends AppTestCase {

	private final long now = System.currentTimeMillis() / 1000;

	/** An event of calendar 5, type 2 for a due date, its start and end in hours from now. */
	private void event(int id, int type, String title, int startHours, int endHours) {
		// Offsets in hours become seconds from now. For example, startHours -3 gives now - 10800,
		// so a negative pair makes an event that is already over.
		server.put("events", "{'id': " + id + ", 'calendar_id': 5, 'type': " + type + ", 'title': '" + title + "', 'start': " + (now + startHours * 3600) + ", 'end': " + (now + endHours * 3600) + "}");
	}

	/** Signed in as user 1, opens calendar 5 with the extra fields given first. */
	private void start(String calendarFields) throws Exception {
		user("{'id': 1}");
		// calendarFields is pasted before 'id', so it must be empty or end with a comma and a
		// space. For example, the metadata argument yields {'metadata': [...], 'id': 5, ...}.
		server.put("calendars", "{" + calendarFields + "'id': 5, 'name': 'Chem 101', 'description': 'Labs and quizzes'}");
		launch();
		open(new SchoolCalendarDetailsPage(mainView, 5));
	}

	private int visibility(int id) {
		return view(id).getVisibility();
	}

	@Test
	public void withoutAGroupItShowsUpToSixUpcomingEventsAndSubscribesAndUnsubscribes() throws Exception {
		// Labs 1 to 7 start one to seven hours ahead, so with a cap of six the latest one, Lab 7,
		// is left out. The past lab and the due-date essay test the two other filters.
		for (int i = 1; i <= 7; i++) event(i, 1, "Lab " + i, i, i + 1);
		event(8, 1, "Past lab", -3, -2);
		event(9, 2, "Essay", 24, 25);
		start("'metadata': [{'title': 'Syllabus', 'url': 'https://example.edu/chem'}], ");
		for (String text : new String[] {"Chem 101", "Syllabus", "Labs and quizzes", "Lab 6", "Essay"}) assertNotNull(text, findText(text));
		assertNull(findText("Lab 7"));
		assertNull(findText("Past lab"));
		assertEquals(6, this.<ViewGroup>view(R.id.uib_featured_items_container).getChildCount());
		assertEquals(View.GONE, visibility(R.id.header_settings_button));

		// The page waits while the subscription is pending, a refresh included
		synchronized (server) {
			// Only the main looper is idled here, not the full idle(), so posted UI work runs
			// while the subscription request is still pending. The refresh must not hide the wait
			// view.
			view(R.id.subpage_school_calendar_details_subscribe_button).performClick();
			top().refreshUI();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.VISIBLE, visibility(R.id.page_wait_view));
		}
		idle();
		assertEquals(View.GONE, visibility(R.id.page_wait_view));
		assertTrue(server.find("calendars", 5).get("is_subscribed").getAsBoolean());
		assertEquals(View.GONE, visibility(R.id.subpage_school_calendar_details_subscribe_button_container));
		assertEquals(View.VISIBLE, visibility(R.id.header_settings_button));

		click(R.id.header_settings_button);
		assertTrue(top() instanceof CalendarSettingsPage);
		assertNotNull(findText("Chem 101"));
		// Validating the settings page unsubscribes and returns to the details page, which then
		// shows the subscribe button again.
		click(R.id.subpage_validate_button);
		assertTrue(top() instanceof SchoolCalendarDetailsPage);
		assertFalse(server.find("calendars", 5).get("is_subscribed").getAsBoolean());
		assertEquals(View.VISIBLE, visibility(R.id.subpage_school_calendar_details_subscribe_button_container));
	}

	@Test
	public void withAGroupItShowsMembersAndActivityAndJoins() throws Exception {
		server.put("users", "{'id': 2, 'username': 'bo'}");
		server.put("groups", "{'id': 7, 'calendar_id': 5}");
		server.put("memberships", "{'user_id': 2, 'group_id': 7}");
		server.put("attendance_logs", "{'id': 1, 'user_id': 1, 'type': 'calendar', 'type_id': 5, 'location_name': 'Lab hall'}");
		// Group 7 is tied to calendar 5 and has user 2 as a member, so the page offers joining
		// instead of subscribing. The attendance log of user 1 supplies the activity entry.
		start("'has_user_event_attendance_log': true, ");
		assertEquals(View.VISIBLE, visibility(R.id.subpage_school_calendar_details_join_group_button_container));
		assertEquals(View.GONE, visibility(R.id.subpage_school_calendar_details_subscribe_button_container));
		assertEquals(View.GONE, visibility(R.id.header_settings_button));

		tap(string(R.string.members));
		assertTrue(top() instanceof MemberListPage);
		assertNotNull(findText("bo"));
		top().closeSubPage();
		tap(string(R.string.my_activity));
		assertNotNull(findText("Lab hall"));
		top().closeSubPage();

		click(R.id.subpage_school_calendar_details_join_group_button);
		assertEquals(View.GONE, visibility(R.id.subpage_school_calendar_details_join_group_button_container));
		assertEquals(View.VISIBLE, visibility(R.id.header_settings_button));
		click(R.id.header_settings_button);
		// Once the user has joined, the settings button leads to the group's page rather than to
		// the calendar settings.
		assertTrue(top() instanceof GroupPage);
	}

	@Test
	public void pastEventsAndDueDatesGetCompactBlocksAndDueDatesAreUpcomingByEndThenMarkedByStart() throws Exception {
		// No event here is both ordinary and upcoming, so the featured container is never inflated
		// and only the compact Events block appears. Open essay has started but ends in five
		// hours, which gives it the open due-date colour.
		event(1, 1, "Old lab", -5, -4);
		event(2, 2, "Open essay", -1, 5);
		event(3, 2, "Quiz", 2, 3);
		event(4, 2, "Old quiz", -3, -2);
		start("");
		assertNull(view(R.id.uib_featured_items_container));
		assertNotNull(findText(string(R.string.events)));
		assertNull(findText("Old quiz"));
		assertEquals(activity.getColor(R.color.due_date_open), dateOf("Open essay").getCurrentTextColor());
		assertEquals(activity.getColor(R.color.text_primary), dateOf("Quiz").getCurrentTextColor());

		// With both ends 60 seconds ago, Quiz drops off the page. The due-dates list still holds
		// all three due dates, and Old quiz, which ended two hours ago, comes first.
		server.find("events", 2).addProperty("end", now - 60);
		server.find("events", 3).addProperty("end", now - 60);
		top().refreshUI();
		idle();
		assertNull(findText("Quiz"));
		tap(string(R.string.due_dates));
		ListView list = view(R.id.subpage_calendar_events_list);
		assertEquals("Old quiz", ((UserEvent) list.getItemAtPosition(0)).title);
		assertEquals(3, list.getCount());
		tap("Quiz");
		assertTrue(top() instanceof EventDetailPage);
	}

	private TextView dateOf(String title) {
		return ((View) findText(title).getParent()).findViewById(R.id.uib_base_row_item_description);
	}

	@Test
	public void allEventsListsEveryEventInOrderAndOpensOne() throws Exception {
		event(1, 1, "Lab", 1, 2);
		event(2, 1, "Past lab", -3, -2);
		start("");
		tap(string(R.string.view_all));
		ListView list = view(R.id.subpage_calendar_events_list);
		// Past lab starts earlier and comes first, which shows that the full list includes past
		// events.
		assertEquals("Past lab", ((UserEvent) list.getItemAtPosition(0)).title);
		tap("Lab");
		assertTrue(top() instanceof EventDetailPage);
	}

	@Test
	public void signedOutThereIsNoGroupAndACalendarThatDoesNotLoadClosesThePage() throws Exception {
		// There is no user() call, so the test runs signed out and group 7's join button stays
		// hidden. Calendar 6 is not on the server, so that page kills itself.
		server.put("groups", "{'id': 7, 'calendar_id': 5}");
		server.put("calendars", "{'id': 5}");
		launch();
		open(new SchoolCalendarDetailsPage(mainView, 5));
		assertEquals(View.GONE, visibility(R.id.subpage_school_calendar_details_join_group_button_container));
		assertEquals(View.VISIBLE, visibility(R.id.subpage_school_calendar_details_subscribe_button_container));
		assertTrue(open(new SchoolCalendarDetailsPage(mainView, 6)).isKilled());
	}
}

/*
 * Tests the health history page: which form responses it lists, opening one, the form filter, the
 * empty state and paging. launchWithForms always seeds a survey form next to the health forms.
 * respond writes form_type survey for form 9 and symptom_check for any other form, so there is a
 * survey response for the page to leave out. rowCount reads the adapter, which counts loaded rows,
 * not only visible ones.
 */
package com.jalladex.view.page.health;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;
import com.jalladex.view.page.formfilter.FormFilterPage;
import com.jalladex.view.page.formresponse.FormResponsePage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HealthHistoryPageTest extends AppTestCase {

	/** Launches with a survey form and one or two health forms: Daily check, Flu shot. */
	private void launchWithForms(int healthForms) throws Exception {
		server.put("users", "{'id': 1}");
		server.setCurrentUserId(1);
		server.put("forms", "{'id': 1, 'name': 'Daily check', 'type': 'symptom_check'}");
		if (healthForms == 2) server.put("forms", "{'id': 2, 'name': 'Flu shot', 'type': 'vaccination'}");
		server.put("forms", "{'id': 9, 'name': 'Parking survey', 'type': 'survey'}");
		launch();
	}

	private void respond(int id, int formId, String formName, int userId) {
		server.put("form_responses", String.format("{'id': %d, 'user_id': %d, 'form_id': %d, 'form_name': '%s', 'form_type': '%s',"
				+ " 'answers': [{'question': 'Any fever?', 'answer': 'No'}]}", id, userId, formId, formName, formId == 9 ? "survey" : "symptom_check"));
	}

	private RecyclerView list() {
		return (RecyclerView) this.<ViewGroup>view(R.id.subpage_health_history_main_list_container).getChildAt(0);
	}

	private int rowCount() {
		return list().getAdapter().getItemCount();
	}

	/** Taps the filter picker, the bar under the header. */
	private void tapPicker() throws InterruptedException {
		((ViewGroup) view(R.id.page_header).getParent()).getChildAt(1).performClick();
		idle();
	}

	@Test
	public void theHistoryListsTheUsersResponsesAndOpensOne() throws Exception {
		launchWithForms(1);
		respond(1, 1, "Daily check", 1);
		respond(2, 1, "Daily check", 2);
		// Only response 1 is listed: response 2 belongs to another user and response 3 is a
		// survey.
		respond(3, 9, "Parking survey", 1);
		open(new HealthHistoryPage(mainView));

		assertEquals(1, rowCount());
		tap("Daily check");

		assertTrue(top() instanceof FormResponsePage);
		assertNotNull(findText("Any fever?"));
		assertNotNull(findText("No"));
	}

	@Test
	public void theFilterShowsWithTwoFormsAndNarrowsTheList() throws Exception {
		launchWithForms(2);
		respond(1, 1, "Daily check", 1);
		respond(2, 2, "Flu shot", 1);
		open(new HealthHistoryPage(mainView));
		assertEquals(2, rowCount());

		// The picker appears because two health forms exist. Choosing Flu shot narrows the list to
		// its one response and replaces the default title.
		tapPicker();
		assertTrue(top() instanceof FormFilterPage);
		tap("Flu shot");

		assertEquals(1, rowCount());
		assertNotNull(findText("Flu shot"));
		assertNull(findText(string(R.string.assessment_history)));
		tapPicker();
		// Choosing all_history restores both rows and the default title.
		tap(string(R.string.all_history));
		assertEquals(2, rowCount());
		assertNotNull(findText(string(R.string.assessment_history)));
	}

	@Test
	public void oneFormHidesTheFilterAndNoResponsesShowTheEmptyState() throws Exception {
		launchWithForms(1);
		open(new HealthHistoryPage(mainView));

		// With a single health form, the picker and its all_history label are absent.
		assertNull(findText(string(R.string.all_history)));
		assertNotNull(findText(string(R.string.assessment_history_empty_title)));
	}

	@Test
	public void theListLoadsMorePagesAndReloadsWhenPulled() throws Exception {
		launchWithForms(1);
		for (int i = 1; i <= 25; i++) respond(i, 1, "Daily check", 1);
		open(new HealthHistoryPage(mainView));
		// Of 25 responses, 20 load first. Scrolling to the last loaded row, index 19, fetches the
		// remaining 5, for 25.
		assertEquals(20, rowCount());
		list().scrollToPosition(19);
		idle();
		assertEquals(25, rowCount());

		list().scrollToPosition(0);
		idle();
		// Pulling after returning to the top reloads from the start, back to the first 20.
		pull(R.id.subpage_health_history_main_list_container);
		assertEquals(20, rowCount());
	}
}

/*
 * Checks the add-course search page reached from the root row. The search field needs at least two
 * characters and matches school_courses. Tapping a course loads its exam times and opens
 * ExamTimesPage. search types the text and idles so the results are settled before any assertion.
 */
package com.jalladex.view.page.search.addcourse;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;
import com.jalladex.standin.WebServiceStandIn;
import com.jalladex.view.page.course.home.ExamTimesPage;

import org.junit.Test;

import static org.junit.Assert.*;

public class AddCoursePageTest extends AppTestCase {

	private void search(String text) throws InterruptedException {
		type(R.id.subpage_search_add_course_search_edittext, text);
		idle();
	}

	@Test
	public void theRootRowSearchesCoursesAndACourseOpensItsExamTimes() throws Exception {
		user("{'id': 1}");
		server.put("school_courses", "{'id': 7, 'course_code': 'BIO 101', 'course_name': 'Biology'}");
		server.put("school_courses", "{'id': 8, 'course_code': 'BIO 205'}");
		server.put("exam_times", "{'id': 4, 'school_course_id': 7, 'course_code': 'BIO 101', 'course_name': 'Biology', 'end_time': -1}");
		launch();
		tapRow(R.string.add_course);
		String minimum = activity.getString(R.string.search_minimum_char_message, 2);
		// The minimum-characters hint is formatted with 2 and shows before anything is typed.
		assertNotNull(findText(minimum));

		// One character keeps the hint and "Chem" matches nothing. "Bio" matches the course codes
		// regardless of case.
		search("B");
		assertNotNull(findText(minimum));
		search("Chem");
		assertNotNull(findText(string(R.string.no_search_results)));
		search("Bio");
		assertNotNull(findText("BIO 205"));

		tap("Biology");
		assertTrue(top() instanceof ExamTimesPage);
		assertNotNull(findText("BIO 101 exams"));
	}

	@Test
	public void aFailedExamTimesLoadLeavesTheRowFreeForAnotherTap() throws Exception {
		user("{'id': 1}");
		server.put("school_courses", "{'id': 8, 'course_code': 'BIO 205'}");
		// A one-element array lets the lambda count calls, since it cannot change a local int.
		int[] calls = {0};
		server.route("GET", "school_courses/8/exam_times", (s, match, query, body) -> {
			calls[0]++;
			return new WebServiceStandIn.Answer(500, null);
		});
		launch();
		tapRow(R.string.add_course);
		search("Bio");
		// Two taps must give two requests: after the 500 the row is free again, and the search
		// page stays on top.
		tap("BIO 205");
		tap("BIO 205");
		assertEquals(2, calls[0]);
		assertTrue(top() instanceof AddCoursePage);
	}
}

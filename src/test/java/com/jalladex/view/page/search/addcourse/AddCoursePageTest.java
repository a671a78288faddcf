package com.jalladex.view.page.search.addcourse;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;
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
		assertNotNull(findText(minimum));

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
}

/*
 * Checks how the exam-times page shows one exam time and how its add and remove buttons edit the
 * user's schedule on the test server. openExamTime signs in, launches, parses a fixed exam time
 * with Gson and opens the page on a one-element list. The caller supplies the end time and
 * location. text and shown then read the views of that single row.
 */
package com.jalladex.view.page.course.home;

import android.view.View;
import android.widget.TextView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalladex.AppTestCase;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseExamTime;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

public class ExamTimesPageTest extends AppTestCase {

	private void openExamTime(String endAndLocation) throws Exception {
		user("{'id': 1}");
		launch();
		SchoolCourseExamTime time = new Gson().fromJson("{'id': 4, 'school_course_id': 7, 'course_code': 'BIO 101', 'course_name': 'Biology', 'section_name': 'A',"
				+ " 'instructor_name': 'Ada Lane', 'name_start': 'A', 'name_end': 'M', 'start_time': 1767268800, " + endAndLocation + "}", SchoolCourseExamTime.class);
		open(new ExamTimesPage(mainView, List.of(time)));
	}

	private String text(int id) {
		return this.<TextView>view(id).getText().toString();
	}

	private boolean shown(int id) {
		return view(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void eachExamTimeShowsItsSectionInstructorTimeAndLocation() throws Exception {
		openExamTime("'end_time': 1767276000, 'location': 'Hall 2'");
		assertEquals("Section A exam", text(R.id.subpage_school_course_exam_time_list_element_section_text));
		// The details line joins the instructor name with the name_start to name_end range.
		assertEquals("Instructor: Ada Lane, names A to M", text(R.id.subpage_school_course_exam_time_list_element_details_text));
		// When an end_time is present, the time text joins start and end with " - ".
		assertTrue(text(R.id.subpage_school_course_exam_time_list_element_time_text).contains(" - "));
		assertEquals("Hall 2", text(R.id.subpage_school_course_exam_time_list_element_location_text));
	}

	@Test
	public void withoutAnEndTimeOnlyTheStartShows() throws Exception {
		// An end_time of -1 and a missing location take the fallback paths: the time shows the
		// start only, and the location shows the location_not_available string.
		openExamTime("'end_time': -1");
		assertFalse(text(R.id.subpage_school_course_exam_time_list_element_time_text).contains(" - "));
		assertEquals(string(R.string.location_not_available), text(R.id.subpage_school_course_exam_time_list_element_location_text));
	}

	@Test
	public void addAndRemoveChangeTheScheduleAndSwapTheButtons() throws Exception {
		openExamTime("'end_time': -1");
		assertFalse(shown(R.id.subpage_school_course_exam_time_list_element_remove_button));

		// Adding creates the first schedule_events entry. It carries the exam's id 4 as extra_id
		// and its course 7. Even with no end time, the event spans 60 from start_time to end_time.
		click(R.id.subpage_school_course_exam_time_list_element_add_button);
		JsonObject event = server.collection("schedule_events").get(0).getAsJsonObject();
		assertEquals(36, event.get("type").getAsInt());
		assertEquals(4, event.get("extra_id").getAsInt());
		assertEquals(7, event.get("school_course_id").getAsInt());
		assertEquals(60, event.get("end_time").getAsLong() - event.get("start_time").getAsLong());
		assertTrue(shown(R.id.subpage_school_course_exam_time_list_element_remove_button));
		assertFalse(shown(R.id.subpage_school_course_exam_time_list_element_add_button));

		// Removing deletes that event from the server and swaps the add button back in.
		click(R.id.subpage_school_course_exam_time_list_element_remove_button);
		assertEquals(0, server.collection("schedule_events").size());
		assertTrue(shown(R.id.subpage_school_course_exam_time_list_element_add_button));
	}
}

/*
 * Runs the course roster page against the test server. person adds roster entries for course 7,
 * the page is opened for that course, and rows reads back the first text of every visible row so
 * that titles and people can be compared as one ordered list. A second test covers the empty
 * placeholder and a load that fails once the server is stopped.
 */
package com.jalladex.view.page.course.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class CourseRosterPageTest extends AppTestCase {

	private void person(String first, boolean faculty) {
		server.put("roster", "{'school_course_id': 7, 'first_name': '" + first + "', 'last_name': 'Lee', 'is_faculty': " + faculty + "}");
	}

	/** The first text of each row, top to bottom. */
	private List<String> rows() {
		RecyclerView list = view(R.id.subpage_course_roster_listview);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) texts.add(firstText(list.getChildAt(i)));
		return texts;
	}

	/**
	 * Searches depth-first for the first non-empty text. A TextView answers at once; any other
	 * view tries its children in order until one yields text, and gives an empty string if none
	 * does.
	 */
	private static String firstText(View view) {
		if (view instanceof TextView) return ((TextView) view).getText().toString();
		String text = "";
		for (int i = 0; text.isEmpty() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) text = firstText(((ViewGroup) view).getChildAt(i));
		return text;
	}

	@Test
	public void eachSectionTitleComesBeforeItsFirstPerson() throws Exception {
		user("{'id': 1}");
		person("Ann", false);
		person("Ben", true);
		person("Cy", false);
		launch();
		open(new CourseRosterPage(mainView, 7));

		// Ann brings in the Students title and Ben the Faculty title. Cy is a student again but
		// gets no second title, so each title comes only before the first person of its kind, and
		// people keep the server's order.
		assertEquals(List.of("Students", "Ann Lee", "Faculty", "Ben Lee", "Cy Lee"), rows());
	}

	@Test
	public void anEmptyRosterShowsThePlaceholderAndAFailedLoadCloses() throws Exception {
		user("{'id': 1}");
		launch();
		open(new CourseRosterPage(mainView, 7));
		assertNotNull(findText(string(R.string.roster_empty_placeholder_text_title)));

		// Once the server is stopped, the load fails and the newly opened page kills itself.
		server.stop();
		assertTrue(open(new CourseRosterPage(mainView, 7)).isKilled());
	}
}

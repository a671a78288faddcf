/*
 * Tests the course home page against course 7 on the test server. The school chosen at launch
 * decides which cards and whether the announcements block appear, and announcements are listed
 * with an unread dot. My courses lists only courses whose roster holds the signed-in user, and a
 * course id the server lacks makes the page kill itself.
 */
package com.jalladex.view.page.course.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;
import com.jalladex.view.page.school.courses.course.home.announcements.AnnouncementPage;

import org.junit.Test;

import static org.junit.Assert.*;

public class CourseHomePageTest extends AppTestCase {

	private void launchWithCourse(String features) throws Exception {
		user("{'id': 1}");
		server.put("school_courses", "{'id': 7, 'course_code': 'BIO 101', 'course_name': 'Biology', 'description': 'Cells and life', 'instructors': ['Ada Lane']}");
		launch();
		// features goes inside the school_features object, and an empty string leaves every
		// optional feature off.
		chooseSchool("{'school_features': {" + features + "}}");
	}

	private void tapCard(int text, String shows) throws InterruptedException {
		tap(string(text));
		assertNotNull(findText(shows));
		// Closing and idling returns to the course home so the next card can be tapped.
		mainView.closeTopPage();
		idle();
	}

	private int unreadDot() {
		// The dot is the first child of the row that holds the title text, two parents up.
		return ((ViewGroup) findText("Lab moved").getParent().getParent()).getChildAt(0).getVisibility();
	}

	@Test
	public void theHomeShowsTheCourseAndAnOpenedAnnouncementTurnsRead() throws Exception {
		launchWithCourse("'course_announcements_enabled': true");
		// The announcement is added after launch and before opening, so the page's own fetch picks
		// it up.
		server.put("announcements", "{'id': 3, 'school_course_id': 7, 'title': 'Lab moved', 'body': 'Room 12 today', 'created_at': 1767268800}");
		open(new CourseHomePage(mainView, 7));
		assertNotNull(findText("BIO 101"));
		assertEquals(View.VISIBLE, unreadDot());

		tap("Lab moved");
		assertTrue(top() instanceof AnnouncementPage);
		assertNotNull(findText("Room 12 today"));
		mainView.closeTopPage();
		idle();

		// The dot becomes INVISIBLE rather than GONE, so it keeps its space once read.
		assertEquals(View.INVISIBLE, unreadDot());
	}

	@Test
	public void cardsAndAnnouncementsFollowTheSchoolsFeatures() throws Exception {
		launchWithCourse("");
		open(new CourseHomePage(mainView, 7));
		assertNotNull(findText(string(R.string.grades)));
		assertNull(findText(string(R.string.quizzes)));
		assertNull(findText(string(R.string.discussions)));
		assertNull(findText(string(R.string.course_roster)));
		assertNull(findText(string(R.string.announcements)));
		assertNull(findText(string(R.string.announcements_empty_placeholder_text_title)));

		// The school is chosen again with every feature on. No announcements exist, so the block
		// shows its empty placeholder.
		chooseSchool("{'school_features': {'course_announcements_enabled': true, 'course_quizzes_enabled': true,"
				+ " 'course_discussions_enabled': true, 'course_roster_enabled': true}}");
		open(new CourseHomePage(mainView, 7));
		assertNotNull(findText(string(R.string.announcements)));
		assertNotNull(findText(string(R.string.announcements_empty_placeholder_text_title)));
		for (int card : new int[] {R.string.quizzes, R.string.discussions, R.string.course_roster}) {
			assertNotNull(findText(string(card)));
		}
	}

	@Test
	public void myCoursesOpensACourseOfTheUserAndEachCardItsPage() throws Exception {
		launchWithCourse("'course_quizzes_enabled': true, 'course_discussions_enabled': true, 'course_roster_enabled': true");
		server.put("school_courses", "{'id': 8, 'course_code': 'CHEM 200'}");
		// User 1 is on the roster of course 7 only, so CHEM 200 stays out of My courses.
		server.put("roster", "{'school_course_id': 7, 'user_id': 1, 'first_name': 'Ann', 'last_name': 'Lee'}");
		server.put("roster", "{'school_course_id': 8, 'user_id': 2, 'first_name': 'Ben', 'last_name': 'Ray'}");
		server.put("assignments", "{'id': 1, 'school_course_id': 7, 'name': 'Essay', 'due_date': 1767268800}");
		server.put("quizzes", "{'id': 1, 'school_course_id': 7, 'name': 'Quiz 1'}");
		server.put("discussions", "{'id': 1, 'school_course_id': 7, 'name': 'Week 1'}");
		server.put("grades", "{'id': 1, 'school_course_id': 7, 'name': 'Midterm', 'score': '18 / 20'}");
		tapRow(R.string.my_courses);
		assertNotNull(findText("Biology"));
		assertNull(findText("CHEM 200"));

		tap("BIO 101");
		// The header shows the course code as its title.
		assertEquals("BIO 101", this.<TextView>view(R.id.header_title_textview).getText().toString());
		tapCard(R.string.course_roster, "Ann Lee");
		tapCard(R.string.assignments, "Essay");
		tapCard(R.string.quizzes, "Quiz 1");
		tapCard(R.string.discussions, "Week 1");
		tapCard(R.string.grades, "18 / 20");
		// Course info lists the instructors given with the course.
		tapCard(R.string.course_info, "Ada Lane");
	}

	@Test
	public void noCoursesShowTheEmptyTextAndACourseThatCannotBeLoadedClosesThePage() throws Exception {
		launchWithCourse("");
		tapRow(R.string.my_courses);
		assertNotNull(findText(string(R.string.my_courses_empty_title)));

		// Course 99 is not on the server, so loading fails and the page is killed.
		assertTrue(open(new CourseHomePage(mainView, 99)).isKilled());
	}
}

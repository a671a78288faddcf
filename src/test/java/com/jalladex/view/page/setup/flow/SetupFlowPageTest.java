/*
 * Tests choosing a school in the setup flow, from the intro's start button through search and a
 * picked result to the campus guide. It also checks that the choice outlives the activity.
 */
package com.jalladex.view.page.setup.flow;

import android.view.View;
import android.widget.ListView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.view.page.campusguide.CampusGuidePage;
import com.jalladex.view.page.onboarding.intro.IntroPage;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class SetupFlowPageTest extends AppTestCase {

	private void search(String text) throws InterruptedException {
		type(R.id.component_search_bar_search_edittext, text);
		idle();
	}

	private void pickFirst() throws InterruptedException {
		ListView list = view(R.id.subpage_select_school_search_result);
		list.performItemClick(list, 0, 0);
		idle();
	}

	@Test
	public void theChosenSchoolSignsInAndIsKept() throws Exception {
		user("{\"id\": 1}");
		// Only client 4 is stored, so picking Shelbyville, whose client 9 is missing, keeps the
		// setup page up while Springfield signs in; the epoch of -1 keeps the terms prompt away.
		server.put("clients", "{\"id\": 4, \"tos_last_edit_epoch\": -1}");
		server.put("schools", "{\"id\": 2, \"name\": \"Springfield\", \"client_id\": 4}");
		server.put("schools", "{\"id\": 3, \"name\": \"Shelbyville\", \"client_id\": 9}");
		launch(null);
		assertTrue(top() instanceof IntroPage);
		click(R.id.page_intro_start_button);
		search("shelby");
		pickFirst();
		assertTrue(top() instanceof SetupFlowPage);
		assertEquals(View.GONE, view(R.id.page_wait_view).getVisibility());
		search("spring");
		pickFirst();
		assertTrue(top() instanceof CampusGuidePage);
		assertEquals(1, mainView.getPagesContainer().size());

		// A new activity stands for a relaunch, and it must open on the guide from the kept
		// school.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		mainView = activity.getMainView();
		idle();
		assertTrue(top() instanceof CampusGuidePage);

		// A failed search shows no list
		open(new SetupFlowPage(mainView));
		search("spring");
		// The first search fills the list; with the server stopped the next search fails and must
		// hide the list.
		server.stop();
		search("springf");
		assertEquals(View.GONE, view(R.id.subpage_select_school_search_result).getVisibility());
	}
}

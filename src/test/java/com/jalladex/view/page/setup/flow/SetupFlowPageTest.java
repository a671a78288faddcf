package com.jalladex.view.page.setup.flow;

import android.view.View;
import android.widget.ListView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.view.page.campusguide.CampusGuidePage;
import com.jalladex.view.page.onboarding.intro.IntroPage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SetupFlowPageTest extends AppTestCase {

	@Before
	public void data() {
		server.put("users", "{\"id\": 1}");
		server.setCurrentUserId(1);
		server.put("clients", "{\"id\": 4, \"tos_last_edit_epoch\": -1}");
		server.put("schools", "{\"id\": 2, \"name\": \"Springfield College\", \"client_id\": 4}");
		server.put("schools", "{\"id\": 3, \"name\": \"Shelbyville Tech\", \"client_id\": 9}");
	}

	private ListView pick(String search) throws InterruptedException {
		type(R.id.component_search_bar_search_edittext, search);
		idle();
		ListView list = view(R.id.subpage_select_school_search_result);
		list.performItemClick(list, 0, 0);
		idle();
		return list;
	}

	@Test
	public void theChosenSchoolSignsInAndIsKeptForTheNextLaunch() throws Exception {
		launch(null);
		assertTrue(top() instanceof IntroPage);
		click(R.id.page_intro_start_button);
		assertEquals(1, pick("spring").getCount());

		assertTrue(top() instanceof CampusGuidePage);
		assertEquals(1, mainView.getPagesContainer().size());
		assertEquals(4, activity.getController().getModel().getClientModel().getClient().id);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		mainView = activity.getMainView();
		idle();
		assertTrue(top() instanceof CampusGuidePage);
	}

	@Test
	public void aFailedLoadHidesTheWaitViewAndAFailedSearchShowsNoList() throws Exception {
		launch(null);
		SetupFlowPage page = open(new SetupFlowPage(mainView));
		pick("shelby");
		assertEquals(page, top());
		assertEquals(View.GONE, view(R.id.page_wait_view).getVisibility());

		server.stop();
		type(R.id.component_search_bar_search_edittext, "spring");
		idle();
		assertEquals(View.GONE, view(R.id.subpage_select_school_search_result).getVisibility());
	}
}

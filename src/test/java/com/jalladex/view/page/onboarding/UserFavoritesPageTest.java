/*
 * Checks the onboarding favorites page and the steps that follow it. offer seeds app-internal
 * favorite offers named by their urls. rows reads each row's text through the adapter, pick clicks
 * a row and idles, and nextEnabled reads the next button. The page shows at most six offers in its
 * own fixed order and enables next only while a row is picked. It posts the picks to
 * user_favorites, then walks four feature steps to the campus guide, and marks onboarding done
 * only at the end.
 */
package com.jalladex.view.page.onboarding;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.AppTestCase;
import com.jalladex.AppUrls;
import com.jalladex.androidutils.view.drawables.ColoredDrawable;
import com.jalladex.model.Model;
import com.jalladex.view.page.campusguide.CampusGuidePage;

import org.junit.Test;

import static org.junit.Assert.*;

public class UserFavoritesPageTest extends AppTestCase {

	/** Offers app-internal links of the urls, named by them. */
	private void offer(String... urls) {
		for (int i = 0; i < urls.length; i++) {
			// obj_id is the array index, so every offer gets a distinct id, while obj_type is 1
			// for all of them.
			server.put("favorite_offers", "{\"obj_type\": 1, \"obj_id\": " + i + ", \"obj\": {\"name\": \"" + urls[i] + "\", \"url\": \"" + urls[i] + "\", \"link_type\": \"app_internal\"}}");
		}
	}

	private View row(int position) {
		ListView list = view(R.id.subpage_onboarding_user_favorites_listview);
		// Asks the adapter for the row with no view to reuse, so its state is read from the
		// adapter rather than from what is on screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** The texts of the rows, joined by commas. */
	private String rows() {
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < this.<ListView>view(R.id.subpage_onboarding_user_favorites_listview).getCount(); i++) {
			// Only the first row gets no leading comma, which gives strings such as
			// "timetable,events".
			texts.append(i == 0 ? "" : ",").append(((TextView) row(i).findViewById(R.id.uib_list_item_with_selectable_button_text)).getText());
		}
		return texts.toString();
	}

	private void pick(int position) throws InterruptedException {
		row(position).performClick();
		idle();
	}

	private boolean nextEnabled() {
		return view(R.id.subpage_onboarding_user_favorites_next_button).isEnabled();
	}

	@Test
	public void theFirstSignInWalksTheStepsOnceAndPostsThePicks() throws Exception {
		user("{\"id\": 1}");
		offer("events", "timetable");
		// With onboarded set to false, launch starts onboarding, and the favorites page is on top
		// straight away.
		onboarded = false;
		launch();
		assertTrue(top() instanceof UserFavoritesPage);
		// The offers were seeded as events then timetable, but they show as timetable,events: the
		// page sorts by its own order.
		assertEquals("timetable,events", rows());
		assertFalse(nextEnabled());
		pick(1);
		assertTrue(nextEnabled());
		assertTrue(row(1).isSelected());
		// A second pick on the same row unselects it and disables next again. The third pick
		// leaves the row selected for the post.
		pick(1);
		assertFalse(nextEnabled());
		pick(1);
		click(R.id.subpage_onboarding_user_favorites_next_button);
		assertEquals("events", server.collection("user_favorites").get(0).getAsJsonObject().getAsJsonObject("obj").get("name").getAsString());

		for (Class<?> step : new Class<?>[] {HealthPassPage.class, ExposureNotificationPage.class, SafetySummaryPage.class, OnboardingCompletedPage.class}) {
			assertSame(step, top().getClass());
			// Every step before the end still reports onboarding as not done. Only the last action
			// button sets the flag.
			assertFalse(new Model().isOnboardingDone(activity));
			click(R.id.subpage_onboarding_feature_display_action_button);
		}
		assertTrue(top() instanceof CampusGuidePage);
		assertTrue(new Model().isOnboardingDone(activity));
	}

	@Test
	public void theOfferTakesAtMostSixLinksInTheIconsOrder() throws Exception {
		user("{\"id\": 1}");
		offer("posts", "friends", "store_list", "courses", "campus_poi_list", "orientation", "events", "timetable");
		launch();
		open(new UserFavoritesPage(mainView));
		// Eight offers give six rows. posts and orientation are dropped, and the rest follow the
		// page's order, not the seeding order.
		assertEquals("courses,timetable,campus_poi_list,events,store_list,friends", rows());
	}

	@Test
	public void theLastStepHidesItsDescriptionAndSaysDone() throws Exception {
		user("{\"id\": 1}");
		launch();
		open(new OnboardingCompletedPage(mainView));
		assertEquals(View.GONE, view(R.id.subpage_onboarding_feature_display_description).getVisibility());
		assertEquals(string(R.string.done), this.<TextView>view(R.id.subpage_onboarding_feature_display_action_button).getText().toString());
		assertTrue(view(R.id.subpage_onboarding_feature_display_action_button).getBackground() instanceof ColoredDrawable);
	}

	@Test
	public void anEmptyOfferSkipsAFailedLoadAsksAndALostPostStays() throws Exception {
		user("{\"id\": 1}");
		launch();
		open(new UserFavoritesPage(mainView));
		// With no offers the page skips itself and goes straight to the health pass step.
		assertTrue(top() instanceof HealthPassPage);

		offer("events");
		// Stopping the server makes the load fail and shows a retry dialog. Its negative button
		// moves on to the health pass step, just as an empty offer does.
		server.stop();
		open(new UserFavoritesPage(mainView));
		assertEquals(string(R.string.error_message_tap_retry_to_try_again), dialogMessage());
		clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(top() instanceof HealthPassPage);

		open(new UserFavoritesPage(mainView));
		// The restarted server's base URL is stored in preferences before the retry, so the
		// retried request reaches it.
		activity.getSharedPreferences(AppUrls.PREFERENCES, Context.MODE_PRIVATE).edit().putString(AppUrls.KEY_API_BASE_URL, server.start()).commit();
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("events", rows());
		pick(0);
		// When the post gets no answer, the page stays on top with next still enabled and the
		// not-now button shown.
		server.stop();
		click(R.id.subpage_onboarding_user_favorites_next_button);
		assertTrue(top() instanceof UserFavoritesPage);
		assertTrue(nextEnabled());
		assertEquals(View.VISIBLE, view(R.id.subpage_onboarding_user_favorites_not_now_button).getVisibility());
	}
}

/*
 * Base for Robolectric tests that drive the whole app: launch writes the server's base URL into
 * the preferences, optionally stores a school and the onboarding flag, then builds MainActivity
 * and waits for it to settle. Every helper that acts on the UI ends in idle, so a test can check
 * the result on the next line. Views are looked up on the top page of the main view, and dialogs
 * through the last dialog Robolectric saw. Subclasses set onboarded and put server data before
 * calling launch, because launch reads both.
 */
package com.jalladex;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.google.gson.Gson;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.model.Model;
import com.jalladex.standin.WebServiceStandIn;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.view.MainView;
import com.jalladex.view.page.ReadyPage;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as it starts: the web-service stand-in on a free port of 127.0.0.1, then the real
 * MainActivity pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected final WebServiceStandIn server = new WebServiceStandIn();
	protected MainActivity activity;
	protected MainView mainView;
	/** Whether launch() marks the onboarding as gone through, so the app starts on the root page. */
	protected boolean onboarded = true;

	/** Starts the stand-in and launches MainActivity with a school chosen before: it shows the root page. */
	protected void launch() throws Exception {
		// Non-null, so a client and a school are stored; -1 goes in as the client's
		// tos_last_edit_epoch.
		launch(-1L);
	}

	/** Launches with client 1 of the terms version chosen, or at the school step for null. */
	protected void launch(Long tosVersion) throws Exception {
		// commit rather than apply writes the base URL before the activity is built, so the app
		// reads the server's address when it starts.
		RuntimeEnvironment.getApplication().getSharedPreferences(AppUrls.PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(AppUrls.KEY_API_BASE_URL, server.start()).commit();
		if (tosVersion != null) {
			// The version is spliced into the JSON as a number: 5 gives {"id": 1,
			// "tos_last_edit_epoch": 5}.
			Client client = new Gson().fromJson("{\"id\": 1, \"tos_last_edit_epoch\": " + tosVersion + "}", Client.class);
			// An empty school with no integrations; chooseSchool can replace them later.
			new Model().setSchool(RuntimeEnvironment.getApplication(), client, new School(), new ArrayList<>());
		}
		if (onboarded) new Model().setOnboardingDone(RuntimeEnvironment.getApplication());
		// setup runs the activity through create, start and resume, so the main view exists on the
		// next line.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		mainView = activity.getMainView();
		idle();
	}

	@After
	public void stopServer() {
		// Runs after every test, also a failed one, so the server started by launch never outlives
		// its test.
		server.stop();
	}

	/** Waits until no request runs and the main looper has nothing left to do. */
	protected void idle() throws InterruptedException {
		// At most 500 rounds with a 10 ms sleep each, about five seconds of waiting, before the
		// test fails.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Checked after the looper has run, since a finished request may post work to the
			// looper and that work may start another request.
			if (activity.getController().getApiClient().isIdle() && shadowOf(Looper.getMainLooper()).isIdle()) return;
			Thread.sleep(10);
		}
		throw new AssertionError("the app did not settle");
	}

	protected <T extends ReadyPage> T open(T page) throws InterruptedException {
		mainView.openPage(page);
		idle();
		return page;
	}

	protected ReadyPage top() {
		return mainView.getTopPage();
	}

	/** A view of the top page. */
	@SuppressWarnings("unchecked")
	protected <V extends View> V view(int id) {
		// The cast is not checked here, so a wrong type fails where the caller uses the view; a
		// missing id gives null.
		return (V) top().getView().findViewById(id);
	}

	protected void click(int id) throws InterruptedException {
		view(id).performClick();
		idle();
	}

	protected void type(int id, String text) {
		// Sets the text directly, with no key events and no idle.
		this.<TextView>view(id).setText(text);
	}

	/** The message of the dialog shown last, or null when none shows. */
	protected String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog counts as none, so a test can check that a dialog went away.
		return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	protected String string(int resId) {
		return activity.getString(resId);
	}

	/** Presses the positive button of the dialog shown last. */
	protected void confirmDialog() throws InterruptedException {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Chooses the option with the text in the choice dialog shown last. */
	protected void chooseOption(int textResId) throws InterruptedException {
		CharSequence[] options = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		for (int i = 0; i < options.length; i++) {
			// Compared with the resolved string, so options are matched by their shown text; the
			// first match is clicked.
			if (options[i].toString().equals(string(textResId))) {
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
				idle();
				return;
			}
		}
		throw new AssertionError("no option " + string(textResId));
	}

	/** The signed-in user, with id 1. */
	protected void user(String json) {
		server.put("users", json);
		// Marks user 1 as current; the JSON should describe the user with that id.
		server.setCurrentUserId(1);
	}

	/** Finds a row of the top page by its text and taps it. */
	protected void tapRow(int titleResId) throws InterruptedException {
		ViewGroup rows = view(R.id.page_rows_container);
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Every child of the rows container is read as a TextView; a row of any other view
			// type fails with ClassCastException.
			if (((TextView) rows.getChildAt(i)).getText().toString().equals(string(titleResId))) {
				rows.getChildAt(i).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + string(titleResId));
	}

	/** The shown view of the top page whose text is the given one, or null when none shows it. */
	protected TextView findText(String text) {
		return findText(top().getView(), text);
	}

	private static TextView findText(View view, String text) {
		// INVISIBLE and GONE views are both skipped with everything under them, so text the user
		// can't see is never found.
		if (view.getVisibility() != View.VISIBLE) return null;
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
		// Searches depth first in child order; the first match wins.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = findText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** Taps what shows the text: its nearest clickable view. */
	protected void tap(String text) throws InterruptedException {
		View view = findText(text);
		if (view == null) throw new AssertionError("nothing shows " + text);
		while (!view.isClickable()) view = (View) view.getParent();
		// Text inside a row's label, for example, climbs from the label to the row when only the
		// row is clickable.
		view.performClick();
		idle();
	}

	/** Drags a view of the top page down by 390 pixels and lets go. */
	protected void pull(int id) throws InterruptedException {
		long now = SystemClock.uptimeMillis();
		// Each step is an action and a y position: down at 10, move to 400, up at 400, so the drag
		// covers 390 pixels while x stays at 10 and every event has the same time.
		for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
			view(id).dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 10, step[1], 0));
		}
		idle();
	}

	/** Makes the school, given as JSON, the chosen one. */
	protected void chooseSchool(String schoolJson, IntegrationData... integrations) {
		Model model = activity.getController().getModel();
		// Keeps the client already stored and replaces the school and the integrations.
		model.setSchool(activity, model.getClientModel().getClient(), new Gson().fromJson(schoolJson, School.class), Arrays.asList(integrations));
	}

	/** Taps a button of the dialog shown last. */
	protected void clickDialogButton(int which) throws InterruptedException {
		// which is one of AlertDialog's BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}
}

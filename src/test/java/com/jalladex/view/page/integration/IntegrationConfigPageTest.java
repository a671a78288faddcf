/*
 * Tests the integration settings page through connecting, syncing, status changes, terms, account
 * access, refused sign-ins and an OAuth sign-in. start seeds the user with a given
 * integration_status and an integration with two accounts, selects it as the school's integration,
 * loads the status and opens settings, then integration. status later replaces the user's
 * integration_status and reloads it. syncRow and secondaryText read the sync section. synced
 * formats an expected line with the manager's own last sync time, so expected and shown text use
 * the same time.
 */
package com.jalladex.view.page.integration;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalladex.AppTestCase;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.view.page.calendar.SchoolCalendarDetailsPage;
import com.jalladex.view.page.schedule.calendar.terms.TermListPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class IntegrationConfigPageTest extends AppTestCase {

	/**
	 * Account fragment reused in status strings so the page has a username to show.
	 */
	private static final String ANA = "\"academic_account\": {\"username\": \"ana\"}";

	/** Launches with the user's state at an integration (extra fields given first), and opens its page from the settings. */
	private void start(String status, String integrationFields) throws Exception {
		// The status members are wrapped into integration_status. The integration fields are
		// placed first inside the object, so callers end them with a comma.
		user("{\"id\": 1, \"email\": \"ana@school.edu\", \"integration_status\": {" + status + "}}");
		// The second account already has user_id 9. The first has none until a sign-in links it,
		// which the OAuth test checks at the end.
		JsonObject integration = server.put("integrations", "{" + integrationFields + "\"id\": 3, \"integration_short_name\": \"Banner\", \"has_user_data\": true, \"has_course_data\": true,"
				+ " \"accounts\": [{\"username\": \"ana\", \"password\": \"pw\"}, {\"username\": \"bo\", \"password\": \"pw\", \"user_id\": 9}]}");
		launch();
		chooseSchool("{}", new Gson().fromJson(integration, IntegrationData.class));
		// The status is loaded before settings are opened, so the page is built from it.
		activity.getController().getIntegrationManager().loadStatus();
		tapRow(R.string.settings);
		tapRow(R.string.integration);
	}

	private void status(String status) throws Exception {
		// JsonObject.add replaces the existing integration_status, so each call sets the whole
		// status rather than merging into it.
		server.getCurrentUser().add("integration_status", JsonParser.parseString("{" + status + "}"));
		activity.getController().getIntegrationManager().loadStatus();
		idle();
	}

	private void signIn(String username, String password) throws Exception {
		// Fills in the latest dialog, which must be the credentials dialog, and confirms it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) dialog.findViewById(R.id.dialog_integration_credentials_username)).setText(username);
		((TextView) dialog.findViewById(R.id.dialog_integration_credentials_password)).setText(password);
		confirmDialog();
	}

	/** A row of the sync section: 0 the sync-now row, 2 the profile's, 4 the courses'. */
	private View syncRow(int index) {
		return this.<ViewGroup>view(R.id.subpage_integration_config_sync_data_container).getChildAt(index);
	}

	private String secondaryText(View row) {
		return ((TextView) row.findViewById(R.id.component_big_row_secondary_text)).getText().toString();
	}

	private String synced(int resId) {
		return activity.getString(resId, activity.getController().getIntegrationManager().getLastSyncTime());
	}

	@Test
	public void notConnectedThenConnectingWithCredentialsSyncsToTheEnd() throws Exception {
		start("", "\"app_sync_prompt_text\": \"Share your courses?\", \"app_credential_prompt_text\": \"Use your school login\",");
		assertEquals("Banner", this.<TextView>view(R.id.header_title_textview).getText().toString());
		assertNotNull(findText("Use your school login"));
		assertNull(findText(string(R.string.account)));
		assertEquals(View.GONE, view(R.id.subpage_integration_config_sync_data_container).getVisibility());
		assertEquals(View.GONE, view(R.id.subpage_integration_config_view_current_term_row_container).getVisibility());

		// Connecting first shows the sync prompt and then the credentials dialog. After sign-in,
		// both data kinds end as succeeded, the waiting view is gone and the server holds
		// connection_status 4.
		tap(activity.getString(R.string.connect_with_x, "Banner"));
		assertEquals("Share your courses?", dialogMessage());
		confirmDialog();
		signIn("ana", "pw");
		assertNull(findText("Use your school login"));
		assertNotNull(findText("ana"));
		assertEquals(synced(R.string.sync_status_succeeded), secondaryText(syncRow(2)));
		assertEquals(synced(R.string.sync_status_succeeded), secondaryText(syncRow(4)));
		assertEquals(View.GONE, view(R.id.page_wait_view).getVisibility());
		assertEquals(4, server.getCurrentUser().getAsJsonObject("integration_status").get("connection_status").getAsInt());
	}

	@Test
	public void aSyncUnderWayIsCarriedToItsEnd() throws Exception {
		// Starting from connection_status 3, with user sync 2 and course sync 0, the page carries
		// the sync through until both rows read succeeded. The sync-now row stays clickable.
		start("\"connection_status\": 3, \"user_sync_status\": 2, \"course_sync_status\": 0, " + ANA, "");
		assertEquals(synced(R.string.sync_status_succeeded), secondaryText(syncRow(2)));
		assertEquals(synced(R.string.sync_status_succeeded), secondaryText(syncRow(4)));
		assertTrue(syncRow(0).hasOnClickListeners());
	}

	@Test
	public void syncRowsByStatus() throws Exception {
		// User sync 3 reads succeeded and course sync 4 reads finish_failed, each with the last
		// sync time.
		start("\"connection_status\": 4, \"user_sync_status\": 3, \"course_sync_status\": 4, \"last_sync_epoch\": 1700000000, " + ANA, "");
		assertEquals(synced(R.string.sync_status_succeeded), secondaryText(syncRow(2)));
		assertEquals(synced(R.string.sync_status_finish_failed), secondaryText(syncRow(4)));
		assertTrue(syncRow(0).hasOnClickListeners());

		// User sync 1 reads start_failed with no time. With course sync 7, the courses row stays
		// visible.
		status("\"connection_status\": 4, \"user_sync_status\": 1, \"course_sync_status\": 7, \"wait_for_all\": true, " + ANA);
		assertEquals(string(R.string.sync_status_start_failed), secondaryText(syncRow(2)));
		assertEquals(View.VISIBLE, syncRow(4).getVisibility());
		assertTrue(syncRow(0).hasOnClickListeners());

		// User sync 0 hides both rows and removes the click listener from sync-now.
		status("\"connection_status\": 4, \"user_sync_status\": 0, \"course_sync_status\": 7, " + ANA);
		assertEquals(View.GONE, syncRow(2).getVisibility());
		assertEquals(View.GONE, syncRow(4).getVisibility());
		assertFalse(syncRow(0).hasOnClickListeners());

		// Syncing, with a kind not yet started: the page waits and looks again in three seconds
		status("\"connection_status\": 3, \"user_sync_status\": 1, \"course_sync_status\": 1, " + ANA);
		assertEquals(View.VISIBLE, view(R.id.page_wait_view).getVisibility());
		// The next looper task is due three seconds after the current uptime.
		assertEquals(Duration.ofSeconds(3), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().minus(Duration.ofMillis(SystemClock.uptimeMillis())));

		// connection_status 2 hides the whole sync section and removes the waiting view.
		status("\"connection_status\": 2, " + ANA);
		assertEquals(View.GONE, view(R.id.subpage_integration_config_sync_data_container).getVisibility());
		assertEquals(View.GONE, view(R.id.page_wait_view).getVisibility());
	}

	@Test
	public void theCurrentTermIsTheFirstTermWhoseWindowHoldsNow() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		// Rows hold type, name, active_from and active_until, where -1 leaves a bound open. Club
		// has type 5 and is not listed, leaving four terms. Fall opens in the future and Summer
		// has closed. Spring, open from the start until now+1000, is the first whose window holds
		// now and is marked current. Overlap also holds now but comes later, so it gets no label.
		String[][] calendars = {{"5", "Club", "-1", "-1"}, {"10", "Fall", String.valueOf(now + 1000), "-1"}, {"10", "Summer", "-1", String.valueOf(now - 1000)},
				{"10", "Spring", "-1", String.valueOf(now + 1000)}, {"10", "Overlap", String.valueOf(now - 1000), String.valueOf(now + 1000)}};
		for (int i = 0; i < calendars.length; i++) {
			server.put("calendars", String.format("{\"id\": %d, \"user_id\": 1, \"type\": %s, \"name\": \"%s\", \"active_from\": %s, \"active_until\": %s}", i + 1, calendars[i][0], calendars[i][1], calendars[i][2], calendars[i][3]));
		}
		start("", "");
		// The config page shows the current term by name, and tapping it opens the term list.
		tap("Spring");
		assertTrue(top() instanceof TermListPage);
		ViewGroup terms = view(R.id.subpage_term_list_container);
		assertEquals(4, terms.getChildCount());
		assertEquals(string(R.string.current_term), secondaryText((View) findText("Spring").getParent()));
		assertEquals("", secondaryText((View) findText("Overlap").getParent()));
		assertNull(findText("Club"));
		tap("Spring");
		assertTrue(top() instanceof SchoolCalendarDetailsPage);
	}

	@Test
	public void onlyStatusesTwoFourAndFiveOpenTheAccountPage() throws Exception {
		start(ANA, "");
		// Statuses 2, 4 and 5 open the account page from the username row; other statuses leave
		// the config page on top. closeSubPage returns to the config page before the next status
		// is tried.
		for (int status = 1; status <= 5; status++) {
			status("\"connection_status\": " + status + ", " + ANA);
			tap("ana");
			assertEquals(status == 2 || status == 4 || status == 5, top() instanceof IntegrationAccountPage);
			if (top() instanceof IntegrationAccountPage) {
				assertNotNull(findText(activity.getString(R.string.signed_in_as_x, "ana")));
				top().closeSubPage();
			}
		}
	}

	@Test
	public void refusedSignInsShowTheirDialogs() throws Exception {
		start("", "");
		tap(activity.getString(R.string.connect_with_x, "Banner"));
		// A wrong password ends at the credentials error dialog.
		signIn("ana", "wrong");
		assertEquals(string(R.string.integration_error_message_credentials), dialogMessage());

		// With no active network, signing in as the second account, which already has a user_id,
		// shows the no_network toast and the username error. Confirming that dialog starts an
		// ACTION_SENDTO mail whose body names the user's email and the integration.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(activity.getString(R.string.connect_with_x, "Banner"));
		signIn("bo", "pw");
		assertEquals(string(R.string.no_network), ShadowToast.getTextOfLatestToast());
		assertEquals(activity.getString(R.string.integration_error_message_username, "Banner"), dialogMessage());
		confirmDialog();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(activity.getString(R.string.integration_error_username_support_email_body, "ana@school.edu", "Banner"), mail.getStringExtra(Intent.EXTRA_TEXT));

		// With the provider marked down on the server, a correct sign-in gives the server error
		// dialog and no account is shown.
		server.find("integrations", 3).addProperty("provider_down", true);
		tap(activity.getString(R.string.connect_with_x, "Banner"));
		signIn("ana", "pw");
		assertEquals(string(R.string.integration_error_message_server), dialogMessage());
		assertNull(findText("ana"));
	}

	@Test
	public void oAuthSignInHandsTheRedirectsCodeToTheSync() throws Exception {
		// auth_method 2 makes sync-now open the OAuth web view.
		start("\"connection_status\": 4, " + ANA, "\"auth_method\": 2,");
		syncRow(0).performClick();
		idle();
		WebView webView = view(R.id.subpage_oauth_sign_in_webview);
		// The test acts as the browser: it requests the loaded URL with credentials appended and
		// reads the Location header instead of following the redirect.
		HttpURLConnection provider = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl() + "&username=ana&password=pw").openConnection();
		provider.setInstanceFollowRedirects(false);
		String redirect = provider.getHeaderField("Location");
		assertTrue(redirect.startsWith("campuslife://oauth?code="));
		// The web view client intercepts the redirect and passes its code on. The page returns to
		// the config page, the profile sync succeeds and the first account is linked to user 1.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect));
		idle();
		assertTrue(top() instanceof IntegrationConfigPage);
		assertEquals(synced(R.string.sync_status_succeeded), secondaryText(syncRow(2)));
		assertEquals(1, server.find("integrations", 3).getAsJsonArray("accounts").get(0).getAsJsonObject().get("user_id").getAsInt());
	}
}

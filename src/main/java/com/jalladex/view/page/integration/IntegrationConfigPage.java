/*
 * Settings screen for one external integration: it shows either a sign-in header or the linked
 * account, per-section sync status rows, a sync-now row and the current academic term. Every
 * refresh goes from refreshUIImpl, which reads the user calendars from the model, to
 * updateCalendars on the UI thread. updateCalendars reads the connection and section statuses from
 * the IntegrationService and sets visibility, text and click handlers, and while the connection
 * status is 3 it schedules another refresh every three seconds through the weak handler. Signing
 * in runs confirmSync, syncNow, runSync and then handleSyncResult, while the sync row runs
 * startSync, startSyncWithPrompt and then connectAccount, which picks OAuth or credential sign-in.
 * initComponents must run before any refresh, because updateCalendars uses the views it creates.
 */
package com.jalladex.view.page.integration;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.androidutils.view.effects.TouchEffects;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.androidutils.view.uicomponents.listview.rows.RowParams;
import com.jalladex.androidutils.view.uicomponents.listview.rows.RowType;
import com.jalladex.androidutils.view.uicomponents.listview.rows.RowViewHolder;
import com.jalladex.controller.AppController;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.integration.IntegrationAuthResult;
import com.jalladex.controller.service.integration.IntegrationService;
import com.jalladex.model.listeners.ModelChangeListener;
import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.StringUtils;
import com.jalladex.utils.tuple.Pair;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.ReadyPage;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.page.account.signin.CredentialsSignIn;
import com.jalladex.view.page.account.signin.OAuthSignInPage;
import com.jalladex.view.page.schedule.calendar.terms.TermListPage;
import com.jalladex.view.uicomponents.RowViewFactory;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class IntegrationConfigPage extends SubPage {
	
	/**
	 * Posts delayed refresh messages and holds the page only through a reference that can be
	 * cleared, so a pending message cannot keep a closed page alive.
	 */
	private final MainActivity.WeakHandler<IntegrationConfigPage> handler;
	
	@NonNull
	private final IntegrationService syncService;
	@NonNull
	private final IntegrationData integrationData;
	
	/**
	 * First calendar of type 10 whose active window contains the current time, or null when none
	 * does; it is recomputed on every refresh.
	 */
	private @Nullable UserCalendar currentTerm = null;
	@NonNull
	private final List<UserCalendar> calendars = new ArrayList<>();
	
	private IntegrationSignInHeader signInHeader;
	
	private LinearLayout           accountContainer;
	private RowViewHolder  accountRow;
	
	private LinearLayout           syncDataContainer;
	private RowViewHolder  syncDataRow;
	
	private LinearLayout           syncUserContainer;
	private RowViewHolder  syncUserRow;
	
	private LinearLayout           syncEventsContainer;
	private RowViewHolder  syncEventsRow;
	
	private LinearLayout           syncCoursesContainer;
	private RowViewHolder  syncCoursesRow;
	
	private LinearLayout           currentTermContainer;
	private RowViewHolder  currentTermRow;
	
	/**
	 * Listener for the sync-data row, created in initComponents; updateCalendars attaches it only
	 * while no section row blocks a sync.
	 */
	private ClickAction syncNowButton;
	
	public IntegrationConfigPage(PageContext context, @NonNull IntegrationService syncService, @NonNull IntegrationData integrationData) {
		super(context);
		
		this.syncService = syncService;
		this.integrationData = integrationData;
		
		handler = new MessageHandler(this);
	}
	
	private static class MessageHandler extends MainActivity.WeakHandler<IntegrationConfigPage> {
		MessageHandler(IntegrationConfigPage page) {
			super(page);
		}
		
		@Override
		public void handleMessage(@NonNull Message msg) {
			// The message content is ignored: any message that arrives while the page still exists
			// and is not killed triggers a full refresh.
			IntegrationConfigPage page = reference.get();
			if (page != null && ! page.killed) {
				page.refreshUI();
			}
		}
	}
	
	/**
	 * With no prompt text configured the sync starts at once; otherwise it starts only from the
	 * dialog's positive button, and cancelling does nothing.
	 */
	private void confirmSync() {
		if (StringUtils.isNullOrEmpty(integrationData.app_sync_prompt_text)) {
			syncNow();
		}
		else {
			UiHelper.showDialog(
					new UiHelper.ConfirmDialogBuilder(controller.getMainActivity())
					.setMessage(integrationData.app_sync_prompt_text)
					.setPositiveButtonText(controller.getMainActivity().getString(R.string.yes_continue))
					.setNegativeButtonText(controller.getMainActivity().getString(R.string.cancel))
					.setPositiveAction(new Runnable() {
						@Override
						public void run() {
							syncNow();
						}
					}));
		}
	}
	
	/**
	 * Sets one section row from its status code and returns false when that row should block the
	 * sync-now row. It returns true without touching the row when the section is disabled, since
	 * initComponents never adds such a row. Codes map as: 0 hidden; 1 start-failed text; 2
	 * start-succeeded text and blocking; 3 succeeded with last sync time; 4 finish-failed with
	 * last sync time; any other code stays visible if waitForAll is set, and otherwise hides and
	 * blocks. Example: status 2 returns false, so updateCalendars removes the sync listener.
	 */
	private boolean updateSyncRow(LinearLayout container, RowViewHolder row, int syncRowStatus, boolean waitForAll, boolean sectionStatus) {
		boolean valid = true;
		if (!sectionStatus){
			return true;
		}
		if (syncRowStatus == 0) {
			container.setVisibility(View.GONE);
		}
		else if (syncRowStatus == 1) {
			container.setVisibility(View.VISIBLE);
			row.secondaryText.setText(R.string.sync_status_start_failed);
		}
		else if (syncRowStatus == 2) {
			row.secondaryText.setText(R.string.sync_status_start_succeded);
			container.setVisibility(View.VISIBLE);
			valid = false;
		}
		else if (syncRowStatus == 4) {
			container.setVisibility(View.VISIBLE);
			row.secondaryText.setText(controller.getMainActivity().getString(R.string.sync_status_finish_failed, syncService.getLastSyncTime()));
		}
		else if (syncRowStatus == 3) {
			row.secondaryText.setText(controller.getMainActivity().getString(R.string.sync_status_succeeded, syncService.getLastSyncTime()));
			container.setVisibility(View.VISIBLE);
		}
		else {
			if (waitForAll) {
				container.setVisibility(View.VISIBLE);
			}
			else {
				container.setVisibility(View.GONE);
				valid = false;
			}
		}
		return valid;
	}
	
	private void updateCalendars(@NonNull List<UserCalendar> newCalendars) {
		// Both are rebuilt from scratch, so a calendar removed from the model does not linger
		// here.
		currentTerm = null;
		calendars.clear();
		// Seconds since the epoch; the calendar bounds below are compared against it directly,
		// with -1 meaning that bound is open.
		long nowTimestamp = System.currentTimeMillis() / 1000L;
		for (UserCalendar calendar : newCalendars) {
			if (calendar.type != 10) continue;
			
			calendars.add(calendar);
			
			// Both bounds are exclusive and only the first match in list order wins. Example: with
			// now at 1000, a calendar with active_from -1 and active_until 2000 qualifies, but one
			// with active_from 1000 does not.
			if (currentTerm == null) {
				if ((calendar.active_from == -1L || calendar.active_from < nowTimestamp)
						&& (calendar.active_until == -1L || nowTimestamp < calendar.active_until)) {
					currentTerm = calendar;
				}
			}
		}
		
		int status                = syncService.getConnectionStatus();
		boolean waitforAll  = syncService.isWaitingForAll();
		AcademicAccount academicAccount = syncService.getAcademicAccount();
		
		// Without a linked academic account the sign-in header replaces the account row; with one,
		// the row shows its username.
		if (academicAccount == null) {
			signInHeader.container.setVisibility(View.VISIBLE);
			accountRow.rootView.setVisibility(View.GONE);
		}
		else {
			signInHeader.container.setVisibility(View.GONE);
			accountRow.rootView.setVisibility(View.VISIBLE);
			accountRow.secondaryText.setText(academicAccount.username);
		}
		
		// Together with the check below, the sync section ends up visible only when the connection
		// status is 3 or 4.
		if (status == 1) {
			syncDataContainer.setVisibility(View.GONE);
		}
		else {
			syncDataContainer.setVisibility(View.VISIBLE);
		}

		int statusSyncUser  = syncService.getUserSyncStatus();
		int statusSyncEvents  = syncService.getEventSyncStatus();
		int statusSyncCourses = syncService.getCourseSyncStatus();
		
		if (status != 4 && status != 3) {
			syncDataContainer.setVisibility(View.GONE);
		}
		else {
			// Each row is updated even if an earlier one already blocks, so all three show their
			// current state.
			boolean validUser    = updateSyncRow(syncUserRow.rootView,    syncUserRow,    statusSyncUser,    waitforAll, integrationData.has_user_data);
			boolean validEvent   = updateSyncRow(syncEventsRow.rootView,   syncEventsRow,   statusSyncEvents,   waitforAll, integrationData.has_user_event_data);
			boolean validCourses = updateSyncRow(syncCoursesRow.rootView, syncCoursesRow, statusSyncCourses, waitforAll, integrationData.has_course_data);
			
			// Sync-now is clickable only when no enabled section blocks; otherwise its background
			// and listener are removed so taps do nothing.
			if (validUser && validEvent && validCourses) {
				TouchEffects.addClickFeedback(syncDataRow.rootView);
				syncDataRow.rootView.setOnClickListener(syncNowButton);
			}
			else {
				UiHelper.setBackground(syncDataRow.rootView, null);
				syncDataRow.rootView.setOnClickListener(null);
			}
			
			// A section at status 2 makes the page call requestSync with no auth result.
			// Otherwise, while the connection status is 3, a refresh is scheduled in 3000 ms and
			// that refresh repeats this check, so polling goes on until the status is no longer 3.
			if (statusSyncUser == 2 ||
					statusSyncEvents  == 2 ||
					statusSyncCourses == 2) {
				syncService.requestSync(null);
			}
			else if (status == 3){
				handler.scheduleMessage(1000 * 3);
			}
		}
		
		// The term row is hidden when no calendar is current.
		currentTermRow.secondaryText.setText(currentTerm == null ? "" : currentTerm.name);
		currentTermContainer.setVisibility(currentTerm == null ? View.GONE : View.VISIBLE);
		
		// The wait view shows only while the connection status is 3 and some enabled section is
		// not at 2. Example: status 3 with has_course_data true and course status 3 gives true.
		boolean showWaiting = 
				status == 3 &&
				((integrationData.has_user_data  && statusSyncUser       != 2)  ||
						(integrationData.has_user_event_data   && statusSyncEvents  != 2)  ||
						(integrationData.has_course_data && statusSyncCourses != 2));
		setWaitViewVisible(showWaiting);
	}
	
	/**
	 * refreshUI runs when the credential request returns, even when it returns null; the wait view
	 * is shown only once credentials arrive, right before the sync request.
	 */
	private void syncNow() {
		runSync(controller, this, syncService, integrationData,
				new Runnable() {
			@Override
			public void run() {
				refreshUI();
			}
		},
		new Runnable() {
			@Override
			public void run() {
				setWaitViewVisible(true);
			}
		});
	}
	
	/**
	 * Static so other pages can start a connection. page may be null, in which case no wait view
	 * is shown and nothing is refreshed. It follows the same prompt rule as confirmSync but leads
	 * to connectAccount.
	 */
	public static void startSyncWithPrompt(@NonNull final AppController appController, @Nullable final ReadyPage page, @NonNull final IntegrationService syncService, @NonNull final IntegrationData data, @Nullable final Runnable onConnectCompleted) {
		if (StringUtils.isNullOrEmpty(data.app_sync_prompt_text)) {
			connectAccount(appController, page, syncService, data, onConnectCompleted);
		}
		else {
			UiHelper.showDialog(
					new UiHelper.ConfirmDialogBuilder(appController.getMainActivity())
					.setMessage(data.app_sync_prompt_text)
					.setPositiveButtonText(appController.getMainActivity().getString(R.string.yes_continue))
					.setNegativeButtonText(appController.getMainActivity().getString(R.string.cancel))
					.setPositiveAction(new Runnable() {
						@Override
						public void run() {
							connectAccount(appController, page, syncService, data, onConnectCompleted);
						}
					}));
		}
	}
	
	/**
	 * successCase runs before syncWithCredentials is called. The error dialog is posted to the UI
	 * thread with runOnUiThread; a null pair shows nothing, and nothing is shown for a killed
	 * page.
	 */
	private static void handleSyncResult(@NonNull final AppController appController, @NonNull final ReadyPage from, @NonNull final IntegrationService syncService, @NonNull IntegrationAuthResult result, @Nullable Runnable successCase) {
		if (successCase != null) {
			successCase.run();
		}
		
		syncService.syncWithCredentials(result, new ResultCallback<Pair<Integer, String>>() {
			@Override
			public void result(@Nullable final Pair<Integer, String> data) {
				if (data == null) return;
				if (from.isKilled()) return;
				appController.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showSyncError(appController, from, syncService, data.getFirst(), data.getSecond());
					}
				});
			}
		});
	}
	
	/**
	 * Killed is checked again because the page can close between the callback and this posted run.
	 * Only 403 and 504 produce a dialog; any other code, or a null code, shows nothing.
	 */
	private static void showSyncError(@NonNull final AppController appController, @NonNull ReadyPage from, @NonNull IntegrationService syncService, @Nullable Integer httpCode, @Nullable String ticketMessage) {
		if (from.isKilled()) return;
		if (httpCode == null) return;
		
		UiHelper.ConfirmDialogBuilder dialog = null;
		if (httpCode == HttpURLConnection.HTTP_FORBIDDEN) {
			// A 403 tagged "username" shows a contact-support dialog, and the no-network notice is
			// shown in addition, not instead. The dialog needs both the integration data and a
			// signed-in user, or nothing appears.
			if ("username".equals(ticketMessage)) {
				if (!appController.getNetworkController().isConnected()) {
					UiHelper.showNoNetworkMessage(appController.getMainActivity());
				}
				
				final IntegrationData     integrationData = syncService.getIntegrationData();
				final User                user            = appController.getSessionManager().getCurrentUser();
				if (integrationData == null || user == null ) return;
				
				dialog = new UiHelper.ConfirmDialogBuilder(appController.getMainActivity())
				.setMessage(appController.getMainActivity().getString(R.string.integration_error_message_username, integrationData.integration_short_name))
				.setPositiveButtonText(appController.getMainActivity().getString(R.string.contact_support))
				.setNegativeButtonText(appController.getMainActivity().getString(R.string.ok))
				.setPositiveAction(new Runnable() {
					@Override
					public void run() {
						// The support email body carries the user's email and the integration
						// short name.
						String supportEmailMessagePrefix = appController.getMainActivity().getString(R.string.integration_error_username_support_email_body, user.email, integrationData.integration_short_name);
						AppController.sendSupportEmail(appController.getMainActivity(), supportEmailMessagePrefix);
					}
				});
			}
			else {
				dialog = new UiHelper.ConfirmDialogBuilder(appController.getMainActivity())
				.setMessage(R.string.integration_error_message_credentials);
			}
		}
		else if (httpCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
			dialog = new UiHelper.ConfirmDialogBuilder(appController.getMainActivity())
			.setMessage(R.string.integration_error_message_server);
		}
		else {
			return;
		}
		
		UiHelper.showDialog(dialog);
	}
	
	/**
	 * onRequestReturned runs for every credential reply, including a null one; only a non-null
	 * result goes on to handleSyncResult with beforeSync.
	 */
	private static void runSync(@NonNull final AppController appController, @NonNull final ReadyPage from, @NonNull final IntegrationService syncService, @NonNull IntegrationData data, @Nullable final Runnable onRequestReturned, @Nullable final Runnable beforeSync) {
		CredentialsSignIn.requestCredentials(appController, syncService, data, new ResultCallback<IntegrationAuthResult>() {
			@Override
			public void result(@Nullable final IntegrationAuthResult result) {
				if (onRequestReturned != null) {
					onRequestReturned.run();
				}
				if (result == null) {
					return;
				}
				
				handleSyncResult(appController, from, syncService, result, beforeSync);
			}
		});
	}
	
	/**
	 * The account page opens only for connection statuses 2, 4 or 5 and only when both the
	 * integration data and the academic account are available; otherwise the tap does nothing.
	 */
	private void openAccountPage() {
		int status = syncService.getConnectionStatus();
		
		if (status ==  2 ||
				status == 4     ||
				status == 5) {
			
			IntegrationData     integrationData = syncService.getIntegrationData();
			AcademicAccount academicAccount = syncService.getAcademicAccount();
			if (integrationData == null || academicAccount  == null) return;
			
			openPage(new IntegrationAccountPage(mainView, syncService, integrationData, academicAccount));
		}
	}
	
	/**
	 * Shows the wait view on the calling page, then signs in: auth_method 2 opens an OAuth page,
	 * and any other value asks for credentials. In both paths the calling page is refreshed when
	 * sign-in returns, and only a non-null result runs connectCompleted and then requestSync with
	 * that result.
	 */
	private static void connectAccount(@NonNull final AppController appController, @Nullable final ReadyPage from, @NonNull final IntegrationService syncService, @NonNull IntegrationData data, @Nullable final Runnable connectCompleted) {
		if (from != null) {
			from.setWaitViewVisible(true);
		}
		
		if (data.auth_method == 2) {
			appController.getMainView().openPage(new OAuthSignInPage(appController.getMainView(), data) {
				@Override
				public void onAuthResult(@Nullable IntegrationAuthResult authResult) {
					if (from != null) {
						from.refreshUI();
					}
					
					if (authResult == null) return;
					
					if (connectCompleted != null) {
						connectCompleted.run();
					}
					syncService.requestSync(authResult);
				}
			});
		}
		else {
			CredentialsSignIn.requestCredentials(appController, syncService, data, new ResultCallback<IntegrationAuthResult>() {
				@Override
				public void result(@Nullable final IntegrationAuthResult authResult) {
					if (from != null) {
						from.refreshUI();
					}
					
					// The credential path also stops if no user is signed in when the reply
					// arrives.
					if (appController.getSessionManager().getCurrentUser() == null)  return;
					if (authResult == null) return;
					
					if (connectCompleted != null) {
						connectCompleted.run();
					}
					syncService.requestSync(authResult);
				}
			});
		}
	}
	
	/**
	 * The sync-data row uses the full connect flow with this page as caller and no completion
	 * callback.
	 */
	private void startSync() {
		startSyncWithPrompt(controller, this, syncService, integrationData, null);	
	}

	
	/*
	 * 
	 * UI creation
	 * 
	 */
	
	
	@Override
	@NonNull
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.INTEGRATION_CONFIG;
	}
	
	@Override
	public int getLayoutID() {
		return R.layout.subpage_integration_config;
	}
	
	@Override
	protected String getTitleString() {
		return integrationData.integration_short_name;
	}
	
	@Override
	public void initComponents(View view) {
		// The header gets the service's current integration data and hides itself when that is
		// null, while its button text uses this page's integrationData.
		signInHeader = new IntegrationSignInHeader(controller.getMainActivity(), view, syncService.getIntegrationData()) {
			@Override
			protected String getConnectPrompt() {
				return controller.getMainActivity().getString(R.string.connect_with_x, integrationData.integration_short_name);
			}
			
			@Override
			protected void onSignInClicked(ClickAction2 c) {
				// The click is completed right after confirmSync returns, before any dialog or
				// sign-in finishes.
				confirmSync();
				c.complete();
			}
		};

		accountContainer = view.findViewById(R.id.subpage_integration_config_account_container);
		accountRow = RowViewFactory.createRow(controller, null, accountContainer, new RowParams.Builder()
				.setRowType(RowType.BIG_ROW)
				.setIconSize(32)
				.setShowDivider(false)
				.setIcon(new ImageUtils.UrlImageSource(R.drawable.flat_icon_account))
				.setTitle(controller.getMainActivity().getString(R.string.account))
				.setSubtitle("")
				);
		TouchEffects.addClickFeedback(accountRow.rootView);
		accountContainer.addView(accountRow.rootView);
		accountContainer.addView(controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_simple_line_separator_full, accountContainer, false));
		accountRow.rootView.setOnClickListener(new ClickAction(AnalyticsButton.INTEGRATION_CONFIG_ACCOUNT) {
			@Override
			public void onClickImpl(View v, @NonNull ClickAction2 c) {
				openAccountPage();
				c.complete();
			}
		});
		
		syncDataContainer   = view.findViewById(R.id.subpage_integration_config_sync_data_container);
		syncDataRow = RowViewFactory.createRow(controller, null, syncDataContainer, new RowParams.Builder()
				.setRowType(RowType.BIG_ROW)
				.setIconSize(32)
				.setShowDivider(false)
				.setIcon(new ImageUtils.UrlImageSource(R.drawable.flat_icon_syncterm))
				.setTitle(controller.getMainActivity().getString(R.string.sync_data))
				.setSubtitle("")
				);
		
		syncUserContainer = view.findViewById(R.id.subpage_integration_config_sync_user_container);
		// The three section rows are created against syncDataContainer and added to it below only
		// when their section is enabled, each followed by a separator.
		syncUserRow       = RowViewFactory.createRow(controller, null, syncDataContainer, new RowParams.Builder()
				.setRowType(RowType.BIG_ROW)
				.setIconSize(32)
				.setShowDivider(false)
				.setIcon(new ImageUtils.UrlImageSource(R.drawable.flat_icon_syncterm))
				.setTitle(controller.getMainActivity().getString(R.string.profile_sync))
				.setSubtitle("")
				);
		
		syncEventsContainer   = view.findViewById(R.id.subpage_integration_config_sync_events_container);
		syncEventsRow = RowViewFactory.createRow(controller, null, syncDataContainer, new RowParams.Builder()
				.setRowType(RowType.BIG_ROW)
				.setIconSize(32)
				.setShowDivider(false)
				.setIcon(new ImageUtils.UrlImageSource(R.drawable.flat_icon_syncterm))
				.setTitle(controller.getMainActivity().getString(R.string.assignments_sync))
				.setSubtitle("")
				);
		
		syncCoursesContainer   = view.findViewById(R.id.subpage_integration_config_sync_courses_container);
		syncCoursesRow = RowViewFactory.createRow(controller, null, syncDataContainer, new RowParams.Builder()
															.setRowType(RowType.BIG_ROW)
															.setIconSize(32)
															.setShowDivider(false)
															.setIcon(new ImageUtils.UrlImageSource(R.drawable.flat_icon_syncterm))
															.setTitle(controller.getMainActivity().getString(R.string.courses_sync))
															.setSubtitle("")
															);

		// The sync-data row comes first; its click listener is attached later by updateCalendars.
		syncDataContainer.addView(syncDataRow.rootView);
		syncDataContainer.addView(controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_simple_line_separator_full, syncDataContainer, false));
		
		if (integrationData.has_user_data) {
			syncDataContainer.addView(syncUserRow.rootView);
			syncDataContainer.addView(controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_simple_line_separator_full, syncDataContainer, false));
		}
		
		if (integrationData.has_user_event_data) {
			syncDataContainer.addView(syncEventsRow.rootView);
			syncDataContainer.addView(controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_simple_line_separator_full, syncDataContainer, false));
		}
		
		if (integrationData.has_course_data) {
			syncDataContainer.addView(syncCoursesRow.rootView);
			syncDataContainer.addView(controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_simple_line_separator_full, syncDataContainer, false));
		}
		
		syncNowButton = new ClickAction(AnalyticsButton.SYNC_NOW) {
			@Override
			public void onClickImpl(View v, @NonNull ClickAction2 c) {
				startSync();
				c.complete();
			}
		};
		
		currentTermContainer = view.findViewById(R.id.subpage_integration_config_view_current_term_row_container);
		currentTermRow = RowViewFactory.createRow(controller, null, currentTermContainer, new RowParams.Builder()
				.setRowType(RowType.BIG_ROW)
				.setIconSize(32)
				.setShowDivider(false)
				.setIcon(new ImageUtils.UrlImageSource(R.drawable.flat_icon_term))
				.setTitle(controller.getMainActivity().getString(R.string.current_term))
				.setSubtitle("")
				);
		
		View currentTermRowView = currentTermRow.rootView;
		TouchEffects.addClickFeedback(currentTermRowView);
		currentTermContainer.addView(currentTermRowView);
		currentTermContainer.addView(controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_simple_line_separator_full, currentTermContainer, false));
		
		currentTermRowView.setOnClickListener(new ClickAction(AnalyticsButton.VIEW_ALL_TERMS) {
			@Override
			public void onClickImpl(View v, @NonNull ClickAction2 c) {
				// With no current term the tap does nothing.
				if (currentTerm == null) return;
				
				// TermListPage is passed this page's calendars list, which updateCalendars clears
				// and refills on each refresh.
				openPage(new TermListPage(mainView, currentTerm, calendars));
				c.complete(currentTerm == null ? null : currentTerm.id);
			}
		});
		
		// Any model change triggers a full refresh; the first refresh is then started directly.
		addModelListener(new ModelChangeListener() {
			@Override
			public void onModelChanged() {
				refreshUI();
			}
		});
		
		refreshUI();
	}
	
	
	/*
	 * 
	 * UI refresh
	 * 
	 */
	
	@Override
	protected void refreshUIImpl(@NonNull Runnable onRefreshReady) {
		// Calendars are read on the calling thread and the view work is posted to the UI thread.
		// onRefreshReady is signalled right away rather than after updateCalendars has run, unless
		// this is already the UI thread, where runOnUiThread runs inline.
		final List<UserCalendar> userCalendars = controller.getModel().getCalendarModel().getUserCalendars();
		
		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateCalendars(userCalendars);
			}
		});
		
		onRefreshReady.run();
	}
}

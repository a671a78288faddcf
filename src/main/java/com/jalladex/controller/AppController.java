/*
 * Creates, once per MainActivity, the API client, the session manager built on it and the model.
 * It wires session events to loads: a changed current user reloads the profile and groups, and a
 * sign-in loads the app configuration and the integration status. Their answers land in the model
 * through GetRequestCallBack. Other services are either made along with the controller or created
 * lazily by synchronized getters. Views reach the controller through get(Context), and the
 * activity forwards picker results to onActivityResult, which uploads the picked image.
 */
package com.jalladex.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.favorites.UserFavoritesManager;
import com.jalladex.controller.service.integration.IntegrationService;
import com.jalladex.controller.service.network.NetworkController;
import com.jalladex.controller.service.notifications.NotificationsController;
import com.jalladex.controller.service.reschedule.ScheduleController;
import com.jalladex.controller.service.reschedule.SubscriptionService;
import com.jalladex.controller.service.session.SessionManager;
import com.jalladex.controller.service.session.listeners.SessionManagerListener;
import com.jalladex.model.Model;
import com.jalladex.model.UserProfile;
import com.jalladex.studentlifemobileapi.ApiClient;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolFeatures;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.ReadyPage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** One per activity: holds the web-service client, the session, the model and the services. */
public class AppController {

	private final MainActivity mainActivity;
	private final ApiClient apiClient;
	private final SessionManager sessionManager;
	private final Model model = new Model();

	/**
	 * Field initializers, including integrationService and userFavoritesManager declared further
	 * down, run before this body, so integrationService exists when the listener fires. Both
	 * managers receive this controller while apiClient and sessionManager are still unset.
	 */
	public AppController(@NonNull MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		this.apiClient = new ApiClient(mainActivity);
		this.sessionManager = new SessionManager(apiClient);
		sessionManager.addListener(new SessionManagerListener() {
			@Override
			public void onCurrentUserChanged() {
				loadUserProfile();
				loadUserGroups();
			}

			@Override
			public void sessionStateChanged(boolean loggedIn) {
				// Both loads start only on sign-in; a sign-out triggers nothing here.
				if (loggedIn) loadAppConfiguration();
				if (loggedIn) integrationService.loadStatus();
			}
		});
	}

	/** The controller of the activity that the context belongs to. */
	public static AppController get(Context context) {
		// Unwraps ContextWrapper layers until it reaches the activity. The context must belong to
		// MainActivity; any other context ends in a failed cast to ContextWrapper.
		while (!(context instanceof MainActivity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return ((MainActivity) context).getController();
	}

	public MainActivity getMainActivity() {
		return mainActivity;
	}

	public MainView getMainView() {
		return mainActivity.getMainView();
	}

	public ApiClient getApiClient() {
		return apiClient;
	}

	public SessionManager getSessionManager() {
		return sessionManager;
	}

	public Model getModel() {
		return model;
	}

	/** Where navigation that leaves a page starts from. */
	public PageContext getNavigationContext() {
		// The main view serves as the page context for navigation.
		return getMainView();
	}

	@Nullable
	public AnalyticsContext getCurrentAnalyticsContext() {
		ReadyPage top = getMainView().getTopPage();
		// Null when no page is open.
		return top == null ? null : top.getAnalyticsCurrentContext();
	}

	/** Opens the URL in the device's browser. */
	public void openUrl(String url) {
		try {
			// When no app handles the VIEW intent, it only logs a warning.
			mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Log.w("AppController", "No browser for " + url);
		}
	}

	/** Loads the signed-in user's profile into the model; without an answer it enables nothing. */
	private void loadUserProfile() {
		apiClient.getUserProfile(new GetRequestCallBack<UserProfile>() {
			@Override
			protected void requestResult(@Nullable UserProfile profile) {
				model.setUserProfile(profile);
			}
		});
	}
	/** The pictures {@link #openPictureEditor} changes; each is also its picker's request code. */
	public static final int PICTURE_COVER = 1;
	public static final int PICTURE_AVATAR = 2;

	/**
	 * Built before the constructor body runs, as explained at the constructor.
	 */
	private final IntegrationService integrationService = new IntegrationService(this);

	public IntegrationService getIntegrationManager() {
		return integrationService;
	}

	/** A task that runs on a background thread under a progress dialog. */
	public static class ProgressAction {

		@StringRes
		private int title;
		@StringRes
		private int message;
		/**
		 * Run on a new background thread by runWithProgress; title and message are string resource
		 * ids looked up when the dialog is shown.
		 */
		private Runnable runnable;

		public ProgressAction setTitle(@StringRes int title) {
			this.title = title;
			return this;
		}

		public ProgressAction setMessage(@StringRes int message) {
			this.message = message;
			return this;
		}

		public ProgressAction setRunnable(Runnable runnable) {
			this.runnable = runnable;
			return this;
		}
	}

	/** Shows the action's dialog until its task, run on a background thread, returns. */
	public void runWithProgress(@NonNull final ProgressAction action) {
		UiHelper.runOnMainThread(() -> {
			// Indeterminate and not cancelable, so the user cannot dismiss it before the task
			// returns.
			final ProgressDialog dialog = ProgressDialog.show(mainActivity, mainActivity.getString(action.title), mainActivity.getString(action.message), true, false);
			// Starts a new thread per call; the dialog is dismissed on the main thread only after
			// run() returns.
			new Thread(() -> {
				action.runnable.run();
				UiHelper.runOnMainThread(dialog::dismiss);
			}).start();
		});
	}

	/**
	 * Fires the device's image picker for the cover ({@link #PICTURE_COVER}) or the avatar
	 * ({@link #PICTURE_AVATAR}); square asks the picker for a square crop. The picked image comes
	 * back through {@link #onActivityResult}.
	 */
	public void openPictureEditor(int picture, boolean square) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		if (square) intent.putExtra("aspectX", 1).putExtra("aspectY", 1);
		// The picture constant doubles as the request code, which is how onActivityResult tells
		// cover from avatar.
		mainActivity.startActivityForResult(intent, picture);
	}

	/** Uploads the image the picker answered with; the session then loads the user again. */
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// A cancelled pick or an answer without a URI uploads nothing.
		if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
		// try-with-resources closes the stream whether the copy succeeds or throws.
		try (InputStream in = mainActivity.getContentResolver().openInputStream(data.getData())) {
			ByteArrayOutputStream image = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Copies 8192 bytes at a time into memory until read returns -1 at the end of the
			// stream.
			for (int n; (n = in.read(buffer)) > 0; ) {
				image.write(buffer, 0, n);
			}
			// Any other request code reads the image but uploads nothing.
			if (requestCode == PICTURE_COVER) apiClient.putCoverPicture(image.toByteArray());
			if (requestCode == PICTURE_AVATAR) apiClient.putAvatar(image.toByteArray());
		} catch (IOException e) {
			Log.w("AppController", "Could not read the picked image", e);
		}
	}

	/** The course features the chosen school turns on. */
	public SchoolFeatures getSchoolFeatures() {
		return model.getSchoolData().getSchoolFeatures();
	}

	private ScheduleController scheduleController;

	/**
	 * Created on the first call; synchronized so that concurrent first calls share one instance.
	 * The other lazy getters below work the same way.
	 */
	public synchronized ScheduleController getScheduleController() {
		if (scheduleController == null) scheduleController = new ScheduleController(apiClient);
		return scheduleController;
	}

	/**
	 * Also receives this controller during construction, before the constructor body runs.
	 */
	private final UserFavoritesManager userFavoritesManager = new UserFavoritesManager(this);

	public UserFavoritesManager getUserFavoritesManager() {
		return userFavoritesManager;
	}

	/** Loads the app configuration into the model's settings; without an answer it stays unknown. */
	private void loadAppConfiguration() {
		apiClient.getAppConfiguration(new GetRequestCallBack<AppConfiguration>() {
			@Override
			protected void requestResult(@Nullable AppConfiguration configuration) {
				model.getSettings().setAppConfiguration(configuration);
			}
		});
	}

	private NetworkController networkController;

	public synchronized NetworkController getNetworkController() {
		if (networkController == null) networkController = new NetworkController(mainActivity);
		return networkController;
	}

	/** The banner over an integration's sign-in header: the app's one integration banner. */
	@DrawableRes
	public static int getIntegrationBanner(IntegrationData integrationData) {
		return R.drawable.integration_banner;
	}

	/** Opens the mail app on a message to the app's support, its text begun with the prefix. */
	public static void sendSupportEmail(Context context, String messagePrefix) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.support_email_address)))
				.putExtra(Intent.EXTRA_TEXT, messagePrefix);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.w("AppController", "No mail app");
		}
	}

	private SubscriptionService subscriptionService;

	public synchronized SubscriptionService getSubscriptionService() {
		if (subscriptionService == null) subscriptionService = new SubscriptionService(this);
		return subscriptionService;
	}

	/** Whether the session is loading or updating the current user. */
	public boolean isBusy() {
		return sessionManager.isProcessing();
	}

	/** Loads the groups of the signed-in user into the model, which tells its listeners. */
	private void loadUserGroups() {
		// With no current user, no request is made.
		if (sessionManager.getCurrentUser() == null) return;
		apiClient.getCurrentUserGroups(new GetRequestCallBack<ResourcesListResource<SocialGroup>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<SocialGroup> groups) {
				// The model is notified even when the request failed, with the groups left as they
				// were.
				if (groups != null) model.getGroups().setGroups(groups.resourcesList);
				model.notifyModelChanged();
			}
		});
	}

	private NotificationsController notificationsController;

	public synchronized NotificationsController getNotificationsController() {
		if (notificationsController == null) notificationsController = new NotificationsController(this);
		return notificationsController;
	}

	/** Tells the user that a request failed: for status -1 that there is no network, else that it could not be loaded. */
	public void showRequestError(int statusCode) {
		// For example, status -1 shows no_network, while 404 or 500 show could_not_load.
		UiHelper.showToast(mainActivity, statusCode == -1 ? R.string.no_network : R.string.could_not_load);
	}

	/** Logs a click on the button, made in one analytics context, that led to another. */
	public void logButtonClick(Context context, @Nullable AnalyticsContext analyticsContext, AnalyticsButton button, @Nullable AnalyticsContext nextContext,
			@Nullable Integer itemId) {
		// Passes every argument through to the logger, which writes one line per click.
		ReadyServiceSingleton.logAnalyticsEvent(context, analyticsContext, button, nextContext, itemId);
	}

	/** The analytics context of the open page whose view holds the view; null when none does. */
	@Nullable
	public AnalyticsContext getAnalyticsContextForView(View view) {
		// Null when the view belongs to no open page.
		ReadyPage page = getMainView().getPagesContainer().findPageOfView(view);
		return page == null ? null : page.getAnalyticsCurrentContext();
	}
}

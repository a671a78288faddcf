package com.jalladex.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.session.SessionManager;
import com.jalladex.controller.service.session.listeners.SessionManagerListener;
import com.jalladex.model.Model;
import com.jalladex.model.UserProfile;
import com.jalladex.studentlifemobileapi.ApiClient;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.ReadyPage;

/** One per activity: holds the web-service client, the session, the model and the services. */
public class AppController {

	private final MainActivity mainActivity;
	private final ApiClient apiClient;
	private final SessionManager sessionManager;
	private final Model model = new Model();

	public AppController(@NonNull MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		this.apiClient = new ApiClient(mainActivity);
		this.sessionManager = new SessionManager(apiClient);
		sessionManager.addListener(new SessionManagerListener() {
			@Override
			public void onCurrentUserChanged() {
				loadUserProfile();
			}
		});
	}

	/** The controller of the activity that the context belongs to. */
	public static AppController get(Context context) {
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
		return getMainView();
	}

	@Nullable
	public AnalyticsContext getCurrentAnalyticsContext() {
		ReadyPage top = getMainView().getTopPage();
		return top == null ? null : top.getAnalyticsCurrentContext();
	}

	/** Opens the URL in the device's browser. */
	public void openUrl(String url) {
		try {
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
}

package com.jalladex.controller.service.session;

import androidx.annotation.Nullable;

import com.jalladex.controller.service.session.listeners.SessionManagerListener;
import com.jalladex.studentlifemobileapi.ApiClient;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in session. Sign-in is a stand-in: the web service is asked for the current user,
 * and an answer signs the session in.
 */
public class SessionManager {

	private final ApiClient apiClient;
	private final List<SessionManagerListener> listeners = new CopyOnWriteArrayList<>();
	@Nullable
	private volatile User currentUser;

	public SessionManager(ApiClient apiClient) {
		this.apiClient = apiClient;
	}

	@Nullable
	public User getCurrentUser() {
		return currentUser;
	}

	public boolean isLoggedIn() {
		return currentUser != null;
	}

	public void addListener(SessionManagerListener listener) {
		listeners.add(listener);
	}

	/** Signs in by loading the current user; listeners hear the outcome on the client's thread. */
	public void signIn() {
		apiClient.getCurrentUser(new GetRequestCallBack<User>() {
			@Override
			protected void requestResult(@Nullable User user) {
				currentUser = user;
				for (SessionManagerListener listener : listeners) {
					listener.sessionStateChanged(user != null);
				}
			}
		});
	}
}

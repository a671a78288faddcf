/*
 * Keeps the current user and a processing flag, both volatile because the API client's callbacks
 * write them while other threads read. reloadCurrentUser sets processing, asks for the user, then
 * clears processing and tells the listeners. The update listener set in the constructor routes
 * every user change made through the client into that same reload. signOut drops the user and
 * replaces UserData, so nothing noted carries into the next session.
 */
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
 * and an answer signs the session in. Listeners hear changes on the client's thread.
 */
public class SessionManager {

	private final ApiClient apiClient;
	private final List<SessionManagerListener> listeners = new CopyOnWriteArrayList<>();
	@Nullable
	private volatile User currentUser;
	private volatile boolean processing;

	public SessionManager(ApiClient apiClient) {
		this.apiClient = apiClient;
		// A call that changes the current user keeps the session processing until the user is
		// loaded again.
		apiClient.setUserUpdateListener(new ApiClient.UserUpdateListener() {
			@Override
			public void userUpdateStarted() {
				setProcessing(true);
			}

			@Override
			public void userUpdateAnswered() {
				reloadCurrentUser();
			}
		});
	}

	@Nullable
	public User getCurrentUser() {
		return currentUser;
	}

	/** True while the session loads or updates the current user. */
	public boolean isProcessing() {
		return processing;
	}

	public void addListener(SessionManagerListener listener) {
		listeners.add(listener);
	}

	public void removeListener(SessionManagerListener listener) {
		listeners.remove(listener);
	}

	/** Signs in by loading the current user. */
	public void signIn() {
		reloadCurrentUser();
	}

	/**
	 * Loads the current user again; a session answered with no user is signed out, and one that
	 * gets no answer keeps its user.
	 */
	public void reloadCurrentUser() {
		// Set before the request, so listeners and getState show signing in while it is under way.
		setProcessing(true);
		apiClient.getCurrentUser(new GetRequestCallBack<User>() {
			@Override
			protected void requestResult(@Nullable User user, int statusCode, String errorMessage) {
				boolean wasLoggedIn = currentUser != null;
				// statusCode -1 means no answer came, so the user is kept; any answer, including
				// one with a null user, replaces it.
				if (statusCode != -1) currentUser = user;
				boolean loggedIn = currentUser != null;
				// Processing is cleared before the session listeners hear, so a listener that
				// calls getState sees signed in or signed out, not signing in.
				setProcessing(false);
				for (SessionManagerListener listener : listeners) {
					// sessionStateChanged fires only on a change, such as null to a user;
					// onCurrentUserChanged fires for every answer, even when the same user loads
					// again.
					if (wasLoggedIn != loggedIn) listener.sessionStateChanged(loggedIn);
					listener.onCurrentUserChanged();
				}
			}
		});
	}

	private void setProcessing(boolean processing) {
		this.processing = processing;
		for (SessionManagerListener listener : listeners) listener.onProcessingChanged(processing);
	}

	/** Ends the session: it has no current user until the next sign-in. */
	public void signOut() {
		currentUser = null;
		// A fresh UserData, so the announcements read in this session are not carried over.
		userData = new UserData();
		for (SessionManagerListener listener : listeners) {
			listener.sessionStateChanged(false);
			listener.onCurrentUserChanged();
		}
	}

	private volatile UserData userData = new UserData();

	/** The signed-in user's data; a new session starts with none. */
	public UserData getUserData() {
		return userData;
	}

	/** The states {@link #getState} answers. */
	public static final int STATE_SIGNED_OUT = 0;
	public static final int STATE_SIGNING_IN = 1;
	public static final int STATE_SIGNED_IN = 2;

	public int getState() {
		// A user outranks the flag: a signed-in session that is reloading still answers
		// STATE_SIGNED_IN, and processing means signing in only when there is no user.
		return currentUser != null ? STATE_SIGNED_IN : processing ? STATE_SIGNING_IN : STATE_SIGNED_OUT;
	}
}

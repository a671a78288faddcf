/*
 * For a given listener, SessionManager calls onProcessingChanged when a reload ends, then
 * sessionStateChanged when the state flipped, then onCurrentUserChanged.
 */
package com.jalladex.controller.service.session.listeners;

/** Hears the session's changes; each method is empty, so a listener overrides what it needs. */
public abstract class SessionManagerListener {

	public void sessionStateChanged(boolean loggedIn) {
	}

	public void onCurrentUserChanged() {
	}

	public void onProcessingChanged(boolean processing) {
	}
}

package com.jalladex.model;

/** The app's settings for the chosen school. */
public class Settings {

	private volatile boolean chatEnabled;

	public boolean isChatEnabled() {
		return chatEnabled;
	}

	public void setChatEnabled(boolean chatEnabled) {
		this.chatEnabled = chatEnabled;
	}
}

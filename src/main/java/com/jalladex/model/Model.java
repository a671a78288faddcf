package com.jalladex.model;

import androidx.annotation.Nullable;

import com.jalladex.model.listeners.ModelChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The data the app keeps between pages. */
public class Model {

	private final ClientModel clientModel = new ClientModel();
	private final List<ModelChangeListener> listeners = new CopyOnWriteArrayList<>();

	public ClientModel getClientModel() {
		return clientModel;
	}

	public void addListener(ModelChangeListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ModelChangeListener listener) {
		listeners.remove(listener);
	}

	public void notifyModelChanged() {
		for (ModelChangeListener listener : listeners) listener.onModelChanged();
	}

	public void notifyCurrentUserUpdated() {
		for (ModelChangeListener listener : listeners) listener.currentUserUpdated();
	}

	private final Settings settings = new Settings();

	public Settings getSettings() {
		return settings;
	}

	private volatile UserProfile userProfile = new UserProfile();

	/** The signed-in user's profile; one that enables nothing until it is loaded. */
	public UserProfile getUserProfile() {
		return userProfile;
	}

	public void setUserProfile(@Nullable UserProfile userProfile) {
		this.userProfile = userProfile == null ? new UserProfile() : userProfile;
	}
}

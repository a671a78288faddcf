/*
 * Owns the sub-models and the change listeners; services write into a sub-model and then call
 * notifyModelChanged themselves. The chosen school goes into the app's preferences as one JSON
 * object made by Gson. hold puts that same object into the client and school models and notifies,
 * so setSchool, restoreSchool and clearSchool all end with the listeners told. Onboarding is a
 * separate boolean in the same preferences file.
 */
package com.jalladex.model;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalladex.AppUrls;
import com.jalladex.model.listeners.ModelChangeListener;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.SchoolClientData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The data the app keeps between pages. The chosen school is also kept between launches. */
public class Model {

	/**
	 * Holds the JSON of one SchoolClientData: client, school and integrations together.
	 */
	private static final String KEY_SCHOOL = "chosen_school";

	private final ClientModel clientModel = new ClientModel();
	private final SchoolModel schoolModel = new SchoolModel();
	/**
	 * Copy-on-write, so listeners may be added or removed while a notification runs, from any
	 * thread.
	 */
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
		// null is turned into an empty profile, so getUserProfile never answers null.
		this.userProfile = userProfile == null ? new UserProfile() : userProfile;
	}

	public SchoolModel getSchoolData() {
		return schoolModel;
	}

	/** Holds the chosen school's client, school and integrations, and stores them for the next launch. */
	public void setSchool(Context context, Client client, School school, List<IntegrationData> integrations) {
		SchoolClientData data = new SchoolClientData();
		data.client = client;
		data.school = school;
		data.integrations = integrations;
		// Written before hold, so the store already has the new school when listeners hear of it;
		// apply does the disk write in the background.
		preferences(context).edit().putString(KEY_SCHOOL, new Gson().toJson(data)).apply();
		hold(data);
	}

	/** Replaces the stored school's client with a fresh copy. */
	public void setClient(Context context, Client client) {
		// Reads the stored JSON rather than the held models, so the stored school and integrations
		// are kept and only the client changes; setSchool then writes all three back.
		SchoolClientData data = new Gson().fromJson(preferences(context).getString(KEY_SCHOOL, null), SchoolClientData.class);
		setSchool(context, client, data.school, data.integrations);
	}

	/** Takes back the school stored by an earlier launch; answers whether one was stored. */
	public boolean restoreSchool(Context context) {
		String json = preferences(context).getString(KEY_SCHOOL, null);
		if (json == null) return false;
		// A school stored by an earlier launch is held without being written again.
		hold(new Gson().fromJson(json, SchoolClientData.class));
		return true;
	}

	/** Forgets the chosen school, here and in the store. */
	public void clearSchool(Context context) {
		preferences(context).edit().remove(KEY_SCHOOL).apply();
		// An empty SchoolClientData is held, so the client and school models are reset and the
		// listeners told.
		hold(new SchoolClientData());
	}

	private void hold(SchoolClientData data) {
		clientModel.setClient(data.client);
		schoolModel.set(data.school, data.integrations);
		// Every path that changes the school ends here, so listeners hear once per change.
		notifyModelChanged();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(AppUrls.PREFERENCES, Context.MODE_PRIVATE);
	}

	private static final String KEY_ONBOARDING_DONE = "onboarding_done";

	/** Whether the onboarding steps were gone through on this install. */
	public boolean isOnboardingDone(Context context) {
		// False until setOnboardingDone is called; clearing the school leaves it as it is, since
		// it has its own key.
		return preferences(context).getBoolean(KEY_ONBOARDING_DONE, false);
	}

	public void setOnboardingDone(Context context) {
		preferences(context).edit().putBoolean(KEY_ONBOARDING_DONE, true).apply();
	}

	private final CalendarModel calendarModel = new CalendarModel();

	public CalendarModel getCalendarModel() {
		return calendarModel;
	}

	private final GroupsModel groups = new GroupsModel();

	public GroupsModel getGroups() {
		return groups;
	}

	private final NotificationsModel notificationsModel = new NotificationsModel();

	public NotificationsModel getNotificationsModel() {
		return notificationsModel;
	}
}

/*
 * Holds the school chosen last and its integrations, which set changes together and only classes
 * of this package can call. getSchoolFeatures never returns null, so callers can read its flags
 * without checking for a school, while getSchoolPersonas may return null.
 */
package com.jalladex.model;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.SchoolFeatures;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;

import java.util.ArrayList;
import java.util.List;

/** The chosen school and its integrations. */
public class SchoolModel {

	@Nullable
	private School school;
	/**
	 * Starts empty so getIntegrations has a list before the first set; set then puts in whatever
	 * list it is given.
	 */
	private List<IntegrationData> integrations = new ArrayList<>();

	void set(@Nullable School school, List<IntegrationData> integrations) {
		this.school = school;
		this.integrations = integrations;
	}

	public List<IntegrationData> getIntegrations() {
		return integrations;
	}

	/** The school's personas, or null when no school is chosen or it lists none. */
	@Nullable
	public List<SchoolPersona> getSchoolPersonas() {
		return school == null ? null : school.school_personas;
	}

	/** The school's course features; none is on while no school is chosen or it names none. */
	public SchoolFeatures getSchoolFeatures() {
		return school == null || school.school_features == null ? new SchoolFeatures() : school.school_features;
	}
}

/*
 * Carries a school's id and name, its personas and its enabled course features.
 */
package com.jalladex.studentlifemobileapi.resource;

import java.util.List;

/** A school that uses the app. */
public class School {
	public int id;
	public String name;
	public List<SchoolPersona> school_personas;
	public SchoolFeatures school_features;
}

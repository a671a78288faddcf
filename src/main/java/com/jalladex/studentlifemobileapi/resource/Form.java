/*
 * Carries a form's id, name and type; the type string is what HAW_FORM_TYPES is checked against.
 */
package com.jalladex.studentlifemobileapi.resource;

/** A form the school asks users to fill in. */
public class Form {

	/** The form types that belong to health and wellness. */
	public static final String[] HAW_FORM_TYPES = {"symptom_check", "vaccination", "test_result"};

	public int		id;
	public String	name;
	public String	type;
}

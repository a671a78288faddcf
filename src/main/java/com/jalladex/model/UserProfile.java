/*
 * The fields have no setters; ApiClient fills them with Gson from the web service's JSON, so their
 * snake_case names are the JSON keys.
 */
package com.jalladex.model;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.CampusLink;

/**
 * What the school enables for the signed-in user, as the web service tells it. A new profile
 * enables nothing.
 */
public class UserProfile {

	private boolean campus_pass_enabled;
	private boolean assessment_history_enabled;
	private boolean location_log_enabled;
	/**
	 * Boxed so a missing key stays null rather than reading as provider 0.
	 */
	@Nullable
	private Integer location_log_service_provider_id;
	@Nullable
	private CampusLink testing_centers_link;

	public boolean isCampusPassEnabled() {
		return campus_pass_enabled;
	}

	public boolean isAssessmentHistoryEnabled() {
		return assessment_history_enabled;
	}

	public boolean isLocationLogEnabled() {
		return location_log_enabled;
	}

	/** The service provider whose attendance makes the location log; null when there is none. */
	@Nullable
	public Integer getLocationLogServiceProviderId() {
		return location_log_service_provider_id;
	}

	@Nullable
	public CampusLink getTestingCentersLink() {
		return testing_centers_link;
	}
}

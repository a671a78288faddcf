/*
 * Any new step goes before ALL, which must stay the last constant.
 */
package com.jalladex.model.onboarding;

/** The onboarding steps, in the order they show; ALL is the last, which ends the onboarding. */
public enum PageType {
	FAVORITES,
	HAW_HEALTH_PASS,
	HAW_EXPOSURE_NOTIFICATION,
	HAW_SUMMARY,
	ALL
}

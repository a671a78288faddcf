/*
 * Static helper with no state; the private constructor keeps it from being instantiated.
 */
package com.jalladex.view.page.campuslink;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.view.MainView;
import com.jalladex.view.page.jobs.JobListingPage;

/**
 * Opens campus links. A link opens the app's own page for it where the app has one, else its URL
 * in the device's browser.
 */
public final class CampusLinkNavigator {

	private CampusLinkNavigator() {
	}

	public static void open(@NonNull MainView mainView, @NonNull CampusLink link) {
		// Both tests must hold: an internal link with any other target still goes to openUrl, as
		// do all links of other types.
		if (CampusLink.CampusLinkType.TYPE_APP_INTERNAL.isType(link.link_type) && CampusLink.CampusLinkAppInternalURLS.JOBS.matches(link)) {
			mainView.openPage(new JobListingPage(mainView));
		} else {
			mainView.getController().openUrl(link.url);
		}
	}
}

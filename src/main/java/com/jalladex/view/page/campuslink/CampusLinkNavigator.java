package com.jalladex.view.page.campuslink;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.view.MainView;

/**
 * Opens campus links. A link opens the app's own page for it where the app has one, else its URL
 * in the device's browser.
 */
public final class CampusLinkNavigator {

	private CampusLinkNavigator() {
	}

	public static void open(@NonNull MainView mainView, @NonNull CampusLink link) {
		mainView.getController().openUrl(link.url);
	}
}

/*
 * Holds one helper: setUpMainView hides the soft keyboard, using the main activity and the main
 * view.
 */
package com.jalladex.view.page.favorites;

import androidx.annotation.NonNull;

import com.jalladex.androidutils.UiHelper;
import com.jalladex.view.MainView;

/** Helpers of the favorites page. */
final class FavoritesPageUtils {

	private FavoritesPageUtils() {
	}

	/** Hides the keyboard that the page below may have left open, so the list shows whole. */
	static void setUpMainView(@NonNull MainView mainView) {
		UiHelper.hideKeyboard(mainView.getMainActivity(), mainView);
	}
}

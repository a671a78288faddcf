/*
 * Gives the app's look as resolved values: the primary colour is read from the colour resource
 * through the context passed, so it follows that context's resources.
 */
package com.jalladex.androidutils.app;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;

/** The app's look as a whole. */
public final class AppUtils {

	private AppUtils() {
	}

	/** The app's main colour. */
	@ColorInt
	public static int getPrimaryColor(@NonNull Context context) {
		return context.getColor(R.color.primary);
	}
}

package com.jalladex.androidutils.app;

import android.content.Context;

import androidx.annotation.ColorInt;

import com.desire2learn.campuslife.csulb.edu.directory.R;

/** The app's look: its colours. */
public final class AppUtils {

	private AppUtils() {
	}

	@ColorInt
	public static int getPrimaryColor(Context context) {
		return context.getColor(R.color.primary);
	}
}

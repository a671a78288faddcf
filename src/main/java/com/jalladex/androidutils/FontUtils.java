/*
 * Supplies the app's typefaces; the title typeface is always the platform's default bold, whatever
 * context is passed.
 */
package com.jalladex.androidutils;

import android.content.Context;
import android.graphics.Typeface;

/** The app's typefaces. */
public final class FontUtils {

	private FontUtils() {
	}

	public static Typeface getTitleTypeface(Context context) {
		return Typeface.DEFAULT_BOLD;
	}
}

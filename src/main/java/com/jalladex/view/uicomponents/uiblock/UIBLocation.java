/*
 * Builds its own params from a location text and coordinates and binds them at once, so callers
 * use setLocationInfo instead of building params. The tap's listener captures the controller until
 * kill drops it.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.AppController;

/**
 * A location with coordinates: its text, and a tap opens the device's map there. No map is drawn
 * in the block.
 */
public class UIBLocation extends UIBLocationString {

	public UIBLocation(Context context) {
		super(context);
	}

	public void setLocationInfo(@NonNull final AppController controller, @Nullable String locationString, double latitude, double longitude) {
		// Uses Java's text form of each double: latitude 33.78 and longitude -118.11 give the URI
		// geo:33.78,-118.11?q=33.78,-118.11, a point and a query at the same place.
		final String coordinates = latitude + "," + longitude;
		setParams((UIBBaseRowItem.Params) new Params(context)
				.setLocationString(locationString)
				.setOnClickListener(view -> controller.openUrl("geo:" + coordinates + "?q=" + coordinates)));
	}

	/** Releases the block once its page is gone: its tap, which holds the controller, is dropped. */
	public static void kill(@NonNull UIBLocation block) {
		block.view.setOnClickListener(null);
	}
}

/*
 * Differs from UIBTextWithTitle only in its params: their constructor presets the title resource
 * after the base constructor has styled it, and setLocationString stores the text as the
 * description, so a null or empty location hides the block.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;

/** Where something is, as text under the title "Location". */
public class UIBLocationString extends UIBTextWithTitle {

	public UIBLocationString(Context context) {
		super(context);
	}

	public static class Params extends UIBTextWithTitle.Params {

		public Params(@NonNull Context context) {
			super(context);
			setTitle(R.string.location);
		}

		public Params setLocationString(@Nullable String locationString) {
			setDescription(locationString);
			return this;
		}
	}
}

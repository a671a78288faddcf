/*
 * Reuses UIBLeftIconRowItem unchanged; only its params constructor presets the icon, which a later
 * setIconImageResId call can still replace.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;

/** The entry to the user's own activity: a row with the activity icon. */
public class UIBMyActivity extends UIBLeftIconRowItem {

	public UIBMyActivity(Context context) {
		super(context);
	}

	public static class Params extends UIBLeftIconRowItem.Params {

		public Params(@NonNull Context context) {
			super(context);
			setIconImageResId(R.drawable.ic_my_activity);
		}
	}
}

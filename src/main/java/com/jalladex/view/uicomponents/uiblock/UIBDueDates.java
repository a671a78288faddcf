/*
 * A left-icon row whose params start with the due-dates icon; all else comes from
 * UIBLeftIconRowItem.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;

/** The compact entry to a calendar's due dates: a row with the due-dates icon. */
public class UIBDueDates extends UIBLeftIconRowItem {

	public UIBDueDates(Context context) {
		super(context);
	}

	public static class Params extends UIBLeftIconRowItem.Params {

		public Params(@NonNull Context context) {
			super(context);
			// Set in the constructor, so a later call of the setter on the params can replace it.
			setIconImageResId(R.drawable.ic_due_dates);
		}
	}
}

/*
 * Same as UIBLeftIconRowItem except that its params preset the members icon in their constructor;
 * the title and description still come from the caller.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;

/** The entry to a list of people: a row with the people icon. */
public class UIBPerson extends UIBLeftIconRowItem {

	public UIBPerson(Context context) {
		super(context);
	}

	public static class Params extends UIBLeftIconRowItem.Params {

		public Params(@NonNull Context context) {
			super(context);
			setIconImageResId(R.drawable.ic_members);
		}
	}
}

/*
 * A left-icon row whose params start with the calendar-events icon; all else comes from
 * UIBLeftIconRowItem.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;

/** The compact entry to a calendar's events: a row with the events icon. */
public class UIBCalendar extends UIBLeftIconRowItem {

	public UIBCalendar(Context context) {
		super(context);
	}

	public static class Params extends UIBLeftIconRowItem.Params {

		public Params(@NonNull Context context) {
			super(context);
			// Set in the constructor, so a later call of the setter on the params can replace it.
			setIconImageResId(R.drawable.ic_calendar_events);
		}
	}
}

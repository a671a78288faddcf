/*
 * A UIBTextWithTitle whose params take an already formatted time as the description; null or empty
 * hides the block, and the caller sets the title.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A formatted time under a title, such as a deadline. */
public class UIBTimeWithTitle extends UIBTextWithTitle {

	public UIBTimeWithTitle(Context context) {
		super(context);
	}

	public static class Params extends UIBTextWithTitle.Params {

		public Params(@NonNull Context context) {
			super(context);
		}

		public Params setTimeString(@Nullable String timeString) {
			setDescription(timeString);
			return this;
		}
	}
}

/*
 * Adds nothing to UIBBaseRowItem; its own nested Params lets UIBlocksContainer map these params to
 * this block.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

/** A time, such as when a deal runs, on one line. */
public class UIBTimeOneLine extends UIBBaseRowItem {

	public UIBTimeOneLine(Context context) {
		super(context);
	}

	public static class Params extends UIBBaseRowItem.Params {

		public Params(@NonNull Context context) {
			super(context);
		}
	}
}

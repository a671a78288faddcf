/*
 * A block with no data of its own: the inflated layout alone draws the line, so bind sets nothing
 * and the params carry only the context. UIBlocksContainer adds one after a block when asked.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;

/** A thin line between blocks. */
public class UIBHorizontalSeparator extends AbstractUIBlock<UIBHorizontalSeparator.Params> {

	public UIBHorizontalSeparator(Context context) {
		super(context, R.layout.uib_horizontal_separator);
	}

	@Override
	protected void bind(@NonNull Params params) {
	}

	public static class Params extends AbstractUIBParams {
		public Params(@NonNull Context context) {
			super(context);
		}
	}
}

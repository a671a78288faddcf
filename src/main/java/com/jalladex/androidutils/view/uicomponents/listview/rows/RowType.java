/*
 * Lists the row kinds, each tied to the layout resource inflated for it.
 */
package com.jalladex.androidutils.view.uicomponents.listview.rows;

import androidx.annotation.LayoutRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;

/** The kinds of row RowViewFactory makes, each with its layout. */
public enum RowType {
	/** An icon, a title and a secondary text below it. */
	BIG_ROW(R.layout.component_big_row);

	@LayoutRes
	public final int layout;

	RowType(@LayoutRes int layout) {
		this.layout = layout;
	}
}

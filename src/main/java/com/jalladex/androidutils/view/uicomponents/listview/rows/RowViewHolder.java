/*
 * Keeps a row's root layout and secondary text so they can be changed later without looking them
 * up again.
 */
package com.jalladex.androidutils.view.uicomponents.listview.rows;

import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of a row that its page changes after making it. */
public class RowViewHolder {
	public final LinearLayout rootView;
	public final TextView secondaryText;

	public RowViewHolder(LinearLayout rootView, TextView secondaryText) {
		this.rootView = rootView;
		this.secondaryText = secondaryText;
	}
}

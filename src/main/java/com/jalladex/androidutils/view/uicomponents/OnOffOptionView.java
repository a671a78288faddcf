/*
 * On/off setting row built on the platform Switch, which draws its own text as the label and the
 * switch at the end of the row; getTextView returns the switch itself, so the label is changed
 * through its TextView methods.
 */
package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;
import android.widget.TextView;

/** A setting that is on or off: its label, and a switch at the end of the row. */
public class OnOffOptionView extends Switch {

	public OnOffOptionView(Context context) {
		super(context);
	}

	public OnOffOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The label. */
	public TextView getTextView() {
		return this;
	}
}

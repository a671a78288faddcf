/*
 * Plain view whose background is tinted through a background tint list; setPaintColor uses one
 * colour for every state, so the background drawable's shape shows in that flat colour.
 */
package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/** A view whose background image, scaled to the view, is drawn flat in the paint colour. */
public class ViewWithFlatScaledBackground extends View {

	public ViewWithFlatScaledBackground(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPaintColor(@ColorInt int color) {
		setBackgroundTintList(ColorStateList.valueOf(color));
	}
}

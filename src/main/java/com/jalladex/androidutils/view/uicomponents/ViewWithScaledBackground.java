/*
 * ImageView set up in its constructor to fit its bounds to the image and scale it with FIT_CENTER,
 * so with a fixed width the height follows the image's proportions.
 */
package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/** An image view whose image fills its width, its height following the image's proportions. */
public class ViewWithScaledBackground extends ImageView {

	public ViewWithScaledBackground(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		setAdjustViewBounds(true);
		setScaleType(ScaleType.FIT_CENTER);
	}
}

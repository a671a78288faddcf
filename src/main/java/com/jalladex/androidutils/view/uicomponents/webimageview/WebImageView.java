/*
 * A concrete web image view with no extra behaviour; the one-argument constructor lets code create
 * it without attributes.
 */
package com.jalladex.androidutils.view.uicomponents.webimageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/** A rectangular web image. */
public class WebImageView extends AbstractWebImageView {

	public WebImageView(Context context) {
		this(context, null);
	}

	public WebImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
}

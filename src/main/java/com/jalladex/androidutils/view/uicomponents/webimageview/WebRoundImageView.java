/*
 * Clips the web image to an oval that spans the view, which is a circle only when the view is
 * square.
 */
package com.jalladex.androidutils.view.uicomponents.webimageview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.Nullable;

/** A web image clipped to a circle, for avatars. */
public class WebRoundImageView extends WebImageView {

	public WebRoundImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				// The oval uses the view's current width and height each time the outline is
				// computed.
				outline.setOval(0, 0, view.getWidth(), view.getHeight());
			}
		});
		// Without clipping, the outline only shapes shadows; with it, the drawn image is cut to
		// the oval.
		setClipToOutline(true);
	}
}

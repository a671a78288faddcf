/*
 * Picks what to show for each URL: the placeholder for a null or empty URL, an app drawable when
 * ImageUtils.drawableOf resolves one, and otherwise the placeholder until a downloaded bitmap
 * replaces it.
 */
package com.jalladex.androidutils.view.uicomponents.webimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.utils.StringUtils;

/**
 * An image view that shows the image at a URL: a placeholder while it loads on a background
 * thread, and an app drawable at once for an {@code android.resource://} URI.
 */
public abstract class AbstractWebImageView extends ImageView {

	@Nullable
	private String url;

	protected AbstractWebImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(ImageUtils.UrlImageSource source) {
		setBitmapUrl(source.url);
	}

	public void setBitmapUrl(@Nullable final String url) {
		this.url = url;
		if (StringUtils.isNullOrEmpty(url)) {
			setImageResource(R.drawable.image_placeholder);
		} else if (ImageUtils.drawableOf(url) != 0) {
			setImageResource(ImageUtils.drawableOf(url));
		} else {
			setImageResource(R.drawable.image_placeholder);
			ImageUtils.download(url, bitmap -> post(() -> {
				// post moves the result onto the view's thread. The URL check drops a download
				// whose view has since been given another URL, as happens when a row is reused.
				if (bitmap != null && url.equals(this.url)) setImageBitmap(bitmap);
			}));
		}
	}
}

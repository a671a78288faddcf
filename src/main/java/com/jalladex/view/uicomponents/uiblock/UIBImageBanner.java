/*
 * Inflates the banner layout once and keeps its image and title views. Each bind hands the params'
 * URL to the image view and their text to the title. Both params stay null until their setters
 * run, and the setters return the same params so calls can be chained.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;

/** The head of a details page: a wide image with a title under it. */
public class UIBImageBanner extends AbstractUIBlock<UIBImageBanner.Params> {

	private final WebImageView image;
	private final TextView title;

	public UIBImageBanner(Context context) {
		super(context, R.layout.uib_image_banner);
		image = view.findViewById(R.id.uib_image_banner_image);
		title = view.findViewById(R.id.uib_image_banner_title);
	}

	@Override
	protected void bind(@NonNull Params params) {
		image.setBitmapUrl(params.imageUrl);
		title.setText(params.titleText);
	}

	public static class Params extends AbstractUIBParams {

		/**
		 * Package-private so that bind, in the enclosing class, reads it directly; null until
		 * setImageUrl runs.
		 */
		String imageUrl;
		String titleText;

		public Params(@NonNull Context context) {
			super(context);
		}

		public Params setImageUrl(@Nullable String imageUrl) {
			this.imageUrl = imageUrl;
			return this;
		}

		public Params setTitleText(@Nullable String titleText) {
			this.titleText = titleText;
			return this;
		}
	}
}

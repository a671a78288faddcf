/*
 * A card block: each bind looks up the image, title and hint views by id and sets them from the
 * params, the image from a URL.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;

/** A card: an image over a title and a hint. */
public class UIBFeaturedItem extends AbstractUIBlock<UIBFeaturedItem.Params> {

	public UIBFeaturedItem(Context context) {
		super(context, R.layout.uib_featured_item);
	}

	@Override
	protected void bind(@NonNull Params params) {
		((WebImageView) view.findViewById(R.id.uib_featured_item_image)).setBitmapUrl(params.imageUrl);
		((TextView) view.findViewById(R.id.uib_featured_item_title)).setText(params.titleText);
		((TextView) view.findViewById(R.id.uib_featured_item_hint)).setText(params.hintText);
	}

	/** The setters answer this type, so a chain of them ends in these params. */
	public static class Params extends AbstractUIBParams {

		String imageUrl;
		String titleText;
		String hintText;

		public Params(@NonNull Context context) {
			super(context);
		}

		public Params setImageURL(@Nullable String imageUrl) {
			this.imageUrl = imageUrl;
			return this;
		}

		public Params setTitleText(String titleText) {
			this.titleText = titleText;
			return this;
		}

		public Params setHintText(String hintText) {
			this.hintText = hintText;
			return this;
		}

		@Override
		public Params setOnClickListener(@Nullable View.OnClickListener onClickListener) {
			// Narrows the inherited setter, so a chain such as
			// setTitleText(...).setOnClickListener(...).setHintText(...) still compiles.
			return (Params) super.setOnClickListener(onClickListener);
		}
	}
}

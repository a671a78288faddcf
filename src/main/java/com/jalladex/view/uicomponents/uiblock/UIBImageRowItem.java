/*
 * Adds an image to the base row: the base class binds the title and description, then this class
 * sets the image from its own params. Its Params overrides every base setter only to narrow the
 * return type, so a chain such as setTitle(...).setImage(...) compiles without a cast.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;

/** A row with an image on its left, then a title and a description. */
public class UIBImageRowItem extends UIBBaseRowItem {

	private final WebImageView image;

	public UIBImageRowItem(Context context) {
		super(context, R.layout.uib_image_row_item);
		image = view.findViewById(R.id.uib_image_row_item_image);
	}

	@Override
	protected void bind(@NonNull UIBBaseRowItem.Params params) {
		super.bind(params);
		// The cast holds only for UIBImageRowItem.Params; any other base row params bound here
		// fail with ClassCastException. super.bind runs first, so the shared row parts are set
		// before the image.
		image.setImage(((Params) params).image);
	}

	/** The row setters answer this type, so a chain of them ends in these params. */
	public static class Params extends UIBBaseRowItem.Params {

		/**
		 * Starts as a source with a null URL rather than as null, so a row bound without setImage
		 * still hands the image view a source object.
		 */
		ImageUtils.UrlImageSource image = new ImageUtils.UrlImageSource((String) null);

		public Params(@NonNull Context context) {
			super(context);
		}

		public Params setImage(ImageUtils.UrlImageSource image) {
			this.image = image;
			return this;
		}

		@Override
		public Params setTitle(String title) {
			return (Params) super.setTitle(title);
		}

		@Override
		public Params setTitle(@StringRes int title) {
			return (Params) super.setTitle(title);
		}

		@Override
		public Params setDescription(String description) {
			return (Params) super.setDescription(description);
		}

		@Override
		public Params applyFaintTitleStyle() {
			return (Params) super.applyFaintTitleStyle();
		}

		@Override
		public Params setDescriptionMaxLines(int descriptionMaxLines) {
			return (Params) super.setDescriptionMaxLines(descriptionMaxLines);
		}
	}
}

/*
 * Binds three views found once in the constructor: the icon from a drawable id, the title, and the
 * description, which also decides its own visibility. The title setters accept a string resource
 * or any text; the resource one resolves through the params' context and passes on to the text
 * one. Subclasses such as UIBMyActivity and UIBPerson preset the icon in their params
 * constructors.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.utils.StringUtils;

/**
 * A row with an icon on its left and a title, with a description below it when it has one; icon 0
 * leaves the icon's place empty.
 */
public class UIBLeftIconRowItem extends AbstractUIBlock<UIBLeftIconRowItem.Params> {

	private final ImageView icon;
	private final TextView title;
	private final TextView description;

	public UIBLeftIconRowItem(Context context) {
		super(context, R.layout.uib_left_icon_row_item);
		icon = view.findViewById(R.id.uib_left_icon_row_item_icon);
		title = view.findViewById(R.id.uib_left_icon_row_item_title);
		description = view.findViewById(R.id.uib_left_icon_row_item_description);
	}

	@Override
	protected void bind(@NonNull Params params) {
		icon.setImageResource(params.iconImageResId);
		title.setText(params.title);
		description.setText(params.description);
		// Null and empty descriptions both take the description view out of the layout, so a
		// title-only row keeps no blank space under its title.
		description.setVisibility(StringUtils.isNullOrEmpty(params.description) ? View.GONE : View.VISIBLE);
	}

	public static class Params extends AbstractUIBParams {

		CharSequence title;
		@DrawableRes
		int iconImageResId;

		public Params(@NonNull Context context) {
			super(context);
		}

		/**
		 * Resolves the id now with the params' context and stores the text, so bind only ever sees
		 * text.
		 */
		public Params setTitle(@StringRes int title) {
			return setTitle(context.getString(title));
		}

		public Params setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Params setIconImageResId(@DrawableRes int iconImageResId) {
			this.iconImageResId = iconImageResId;
			return this;
		}

		String description;

		public Params setDescription(@Nullable String description) {
			this.description = description;
			return this;
		}
	}
}

/*
 * Shows one card of a grid menu. Its two views are found once, and each bind loads the icon and
 * text from resource ids kept in the params, while the click action comes from the grid-option
 * base.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;

/** A grid menu option shown as a card: an icon above a text. */
public class UIBCardMenuOption extends AbstractUIBGridMenuOption<UIBCardMenuOption.Params> {

	private final ImageView icon;
	private final TextView text;

	public UIBCardMenuOption(Context context) {
		super(context, R.layout.uib_card_menu_option);
		icon = view.findViewById(R.id.uib_card_menu_option_icon);
		text = view.findViewById(R.id.uib_card_menu_option_text);
	}

	@Override
	protected void bind(@NonNull Params params) {
		// The params hold resource ids, not drawables or strings, so both are resolved again on
		// every bind.
		icon.setImageResource(params.drawableResId);
		text.setText(params.textResId);
	}

	public static class Params extends AbstractUIBGridMenuOption.Params {

		/**
		 * Set through setDrawableResId and passed as is to setImageResource.
		 */
		@DrawableRes
		int drawableResId;
		@StringRes
		int textResId;

		public Params(@NonNull Context context) {
			super(context);
		}

		public Params setDrawableResId(@DrawableRes int drawableResId) {
			this.drawableResId = drawableResId;
			return this;
		}

		public Params setTextResId(@StringRes int textResId) {
			this.textResId = textResId;
			return this;
		}
	}
}

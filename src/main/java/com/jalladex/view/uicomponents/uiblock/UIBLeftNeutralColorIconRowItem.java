/*
 * Unlike the other rows, looks up its icon and title views on every bind instead of keeping them
 * in fields. Both params are resource ids: bind sets the drawable and passes the string id
 * straight to setText, which resolves it.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;

/** A row with an icon in the neutral colour on the left of its title. */
public class UIBLeftNeutralColorIconRowItem extends AbstractUIBlock<UIBLeftNeutralColorIconRowItem.Params> {

	public UIBLeftNeutralColorIconRowItem(Context context) {
		super(context, R.layout.uib_left_neutral_color_icon_row_item);
	}

	@Override
	protected void bind(@NonNull Params params) {
		((ImageView) view.findViewById(R.id.uib_left_neutral_color_icon_row_item_icon)).setImageResource(params.iconImageResId);
		((TextView) view.findViewById(R.id.uib_left_neutral_color_icon_row_item_title)).setText(params.title);
	}

	public static class Params extends AbstractUIBParams {

		@DrawableRes
		int iconImageResId;
		/**
		 * A string resource id, not text; it stays an id until bind.
		 */
		@StringRes
		int title;

		public Params(@NonNull Context context) {
			super(context);
		}

		public Params setIconImageResId(@DrawableRes int iconImageResId) {
			this.iconImageResId = iconImageResId;
			return this;
		}

		public Params setTitle(@StringRes int title) {
			this.title = title;
			return this;
		}
	}
}

package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;

/** What a list shows while it has nothing: an icon and a hint. */
public class UIBEmptyStateListFooter extends AbstractUIBlock<UIBEmptyStateListFooter.Params> {

	private final ImageView icon;
	private final TextView hintTitle;

	public UIBEmptyStateListFooter(Context context) {
		super(context, R.layout.uib_empty_state_list_footer);
		icon = view.findViewById(R.id.uib_empty_state_list_footer_icon);
		hintTitle = view.findViewById(R.id.uib_empty_state_list_footer_title);
	}

	@Override
	protected void bind(@NonNull Params params) {
		icon.setImageResource(params.iconImageResId);
		hintTitle.setText(params.hintTitleText);
	}

	public static class Params extends AbstractUIBParams {

		@DrawableRes
		int iconImageResId;
		@StringRes
		int hintTitleText;

		public Params(@NonNull Context context) {
			super(context);
		}

		public Params setIconImageResId(@DrawableRes int iconImageResId) {
			this.iconImageResId = iconImageResId;
			return this;
		}

		public Params setHintTitleText(@StringRes int hintTitleText) {
			this.hintTitleText = hintTitleText;
			return this;
		}
	}
}

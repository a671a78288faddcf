/*
 * Builds an empty-list placeholder: the icon and two hint texts are bound from params, each text
 * hidden when null or empty by one shared helper, and the block's minimum height copies the parent
 * list's height read at bind time. Binding again after the list is laid out picks up its real
 * height.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.utils.StringUtils;

/**
 * What a list shows while it has nothing: an icon, a hint title and a hint body, each text shown
 * only when it has one. Given its parent list view, it is as high as the list.
 */
public class UIBEmptyStateListFooter extends AbstractUIBlock<UIBEmptyStateListFooter.Params> {

	private final ImageView icon;
	private final TextView hintTitle;
	private final TextView hintBody;

	public UIBEmptyStateListFooter(Context context) {
		super(context, R.layout.uib_empty_state_list_footer);
		icon = view.findViewById(R.id.uib_empty_state_list_footer_icon);
		hintTitle = view.findViewById(R.id.uib_empty_state_list_footer_title);
		hintBody = view.findViewById(R.id.uib_empty_state_list_footer_body);
	}

	@Override
	protected void bind(@NonNull Params params) {
		icon.setImageResource(params.iconImageResId);
		setText(hintTitle, params.hintTitleText);
		setText(hintBody, params.hintBodyText);
		// A list not yet laid out has height 0, and without a list the minimum height is 0 too.
		view.setMinimumHeight(params.parentListView == null ? 0 : params.parentListView.getHeight());
	}

	/**
	 * Text and visibility are set together, so a reused block never shows an empty text view.
	 */
	private static void setText(TextView textView, @Nullable String text) {
		textView.setText(text);
		textView.setVisibility(StringUtils.isNullOrEmpty(text) ? View.GONE : View.VISIBLE);
	}

	public static class Params extends AbstractUIBParams {

		@DrawableRes
		int iconImageResId;
		/**
		 * The title comes only from a string resource; the body also takes plain text.
		 */
		String hintTitleText;
		String hintBodyText;
		@Nullable
		ListView parentListView;

		public Params(@NonNull Context context) {
			super(context);
		}

		public Params setIconImageResId(@DrawableRes int iconImageResId) {
			this.iconImageResId = iconImageResId;
			return this;
		}

		public Params setHintTitleText(@StringRes int hintTitleText) {
			this.hintTitleText = context.getString(hintTitleText);
			return this;
		}

		public Params setHintBodyText(@StringRes int hintBodyText) {
			return setHintBodyText(context.getString(hintBodyText));
		}

		public Params setHintBodyText(String hintBodyText) {
			this.hintBodyText = hintBodyText;
			return this;
		}

		public Params setParentListView(@Nullable ListView parentListView) {
			this.parentListView = parentListView;
			return this;
		}
	}
}

/*
 * bind picks each colour pair by the selected flag: a selected row gets the selected background
 * and text colours, others the unselected pair. The icon shows only when an id is given. The
 * colour fields are plain ints that start at 0, fully transparent, so a caller sets all four to
 * see any colour.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;

/**
 * A list row that is one wide button with an optional icon and a text; its colours tell whether
 * it is selected.
 */
public class UIBlockListItemWithSelectableButton extends AbstractUIBlock<UIBlockListItemWithSelectableButton.Params> {

	private final View button;
	private final ImageView icon;
	private final TextView text;

	public UIBlockListItemWithSelectableButton(Context context) {
		super(context, R.layout.uib_list_item_with_selectable_button);
		button = view.findViewById(R.id.uib_list_item_with_selectable_button_button);
		icon = view.findViewById(R.id.uib_list_item_with_selectable_button_icon);
		text = view.findViewById(R.id.uib_list_item_with_selectable_button_text);
	}

	@Override
	protected void bind(@NonNull Params params) {
		// Marks the root selected as well, which Android passes on to its children, so state-based
		// drawables in the layout follow the same flag.
		view.setSelected(params.selected);
		// With selected true this takes selectedBGColor, and the line below selectedTextColor;
		// with false both take the unselected colours.
		button.setBackgroundColor(params.selected ? params.selectedBGColor : params.unselectedBGColor);
		text.setTextColor(params.selected ? params.selectedTextColor : params.unselectedTextColor);
		text.setText(params.buttonText);
		icon.setVisibility(params.iconResId == null ? View.GONE : View.VISIBLE);
		// Guarded because the id is an Integer and unboxing null would throw; a hidden icon keeps
		// its earlier image.
		if (params.iconResId != null) icon.setImageResource(params.iconResId);
	}

	public static class Params extends AbstractUIBParams {

		@Nullable
		Integer iconResId;
		int selectedTextColor;
		int unselectedTextColor;
		int selectedBGColor;
		int unselectedBGColor;
		boolean selected;
		/**
		 * Shown as it is; null leaves the text empty.
		 */
		String buttonText;

		public Params(@NonNull Context context) {
			super(context);
		}

		/** Null shows no icon. */
		public Params setIconResId(@Nullable @DrawableRes Integer iconResId) {
			this.iconResId = iconResId;
			return this;
		}

		public Params setSelectedTextColor(@ColorInt int selectedTextColor) {
			this.selectedTextColor = selectedTextColor;
			return this;
		}

		public Params setUnselectedTextColor(@ColorInt int unselectedTextColor) {
			this.unselectedTextColor = unselectedTextColor;
			return this;
		}

		public Params setSelectedBGColor(@ColorInt int selectedBGColor) {
			this.selectedBGColor = selectedBGColor;
			return this;
		}

		public Params setUnselectedBGColor(@ColorInt int unselectedBGColor) {
			this.unselectedBGColor = unselectedBGColor;
			return this;
		}

		public Params setSelected(boolean selected) {
			this.selected = selected;
			return this;
		}

		public Params setButtonText(String buttonText) {
			this.buttonText = buttonText;
			return this;
		}
	}
}

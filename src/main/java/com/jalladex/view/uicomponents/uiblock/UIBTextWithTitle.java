/*
 * Its params preset the faint title style and an unlimited description, and its bind adds a
 * visibility rule on top of the base row's bind.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.jalladex.utils.StringUtils;

/**
 * A text under a small grey title, shown in full. The block hides itself while it has no text. The
 * blocks that add to it name its text in their own terms (a time, tags, a phone number...).
 */
public class UIBTextWithTitle extends UIBBaseRowItem {

	public UIBTextWithTitle(Context context) {
		super(context);
	}

	@Override
	protected void bind(@NonNull UIBBaseRowItem.Params params) {
		super.bind(params);
		// Runs after super.bind so this rule has the last word: a null or empty description hides
		// the block, and UIBlocksContainer then hides its separator too.
		view.setVisibility(StringUtils.isNullOrEmpty(params.description) ? View.GONE : View.VISIBLE);
	}

	public static class Params extends UIBBaseRowItem.Params {

		public Params(@NonNull Context context) {
			super(context);
			applyFaintTitleStyle();
			setDescriptionMaxLines(Integer.MAX_VALUE);
		}
	}
}

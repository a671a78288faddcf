/*
 * Each bind looks up the title and action views, applies the title text and line limit, and shows
 * the action button only when its string id is non-zero. setVisible lets a caller hide or show the
 * whole section title without binding again.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;

/** The title of a section of a list, with an action button on its right when the button has a text. */
public class UIBListSectionTitle extends AbstractUIBlock<UIBListSectionTitle.Params> {

	public UIBListSectionTitle(Context context) {
		super(context, R.layout.uib_list_section_title);
	}

	@Override
	protected void bind(@NonNull Params params) {
		TextView title = view.findViewById(R.id.uib_list_section_title_text);
		title.setText(params.titleText);
		// Null maps to Integer.MAX_VALUE, no limit; the default of 1 keeps a long title on one
		// line.
		title.setMaxLines(params.titleMaxLines == null ? Integer.MAX_VALUE : params.titleMaxLines);
		TextView action = view.findViewById(R.id.uib_list_section_title_action);
		action.setVisibility(params.actionButtonText == 0 ? View.GONE : View.VISIBLE);
		// Guarded because setText with id 0 would look up a resource that isn't there; a hidden
		// button keeps its earlier text.
		if (params.actionButtonText != 0) action.setText(params.actionButtonText);
		// Set even when the button is hidden, so a null action also clears the listener of an
		// earlier bind.
		action.setOnClickListener(params.actionButtonAction);
	}

	public void setVisible(boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public static class Params extends AbstractUIBParams {

		CharSequence titleText;
		@Nullable
		Integer titleMaxLines = 1;
		@StringRes
		int actionButtonText;
		View.OnClickListener actionButtonAction;

		public Params(@NonNull Context context) {
			super(context);
		}

		public Params setTitleTextResId(@StringRes int titleTextResId) {
			return setTitleText(context.getString(titleTextResId));
		}

		public Params setTitleText(CharSequence titleText) {
			this.titleText = titleText;
			return this;
		}

		/** The most lines the title takes; null for no limit. */
		public Params setTitleMaxLines(@Nullable Integer titleMaxLines) {
			this.titleMaxLines = titleMaxLines;
			return this;
		}

		public Params setActionButtonText(@StringRes int actionButtonText) {
			this.actionButtonText = actionButtonText;
			return this;
		}

		public Params setActionButtonAction(View.OnClickListener actionButtonAction) {
			this.actionButtonAction = actionButtonAction;
			return this;
		}
	}
}

package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;

/** The title of a section of a list. */
public class UIBListSectionTitle extends AbstractUIBlock<UIBListSectionTitle.Params> {

	public UIBListSectionTitle(Context context) {
		super(context, R.layout.uib_list_section_title);
	}

	@Override
	protected void bind(@NonNull Params params) {
		((TextView) view).setText(params.titleTextResId);
	}

	public void setVisible(boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public static class Params extends AbstractUIBParams {

		@StringRes
		int titleTextResId;

		public Params(@NonNull Context context) {
			super(context);
		}

		public Params setTitleTextResId(@StringRes int titleTextResId) {
			this.titleTextResId = titleTextResId;
			return this;
		}
	}
}

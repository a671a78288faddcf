/*
 * One text view forms the whole layout; bind sets its text and hides the block while the text is
 * null or empty.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.utils.StringUtils;

/** A body text; the block hides itself while it has none. */
public class UIBDescription extends AbstractUIBlock<UIBDescription.Params> {

	public UIBDescription(Context context) {
		super(context, R.layout.uib_description);
	}

	public void setText(@Nullable String text) {
		// New params on each call carry no click listener, so this also clears any earlier one.
		setParams(new Params(context).setText(text));
	}

	@Override
	protected void bind(@NonNull Params params) {
		((TextView) view).setText(params.text);
		view.setVisibility(StringUtils.isNullOrEmpty(params.text) ? View.GONE : View.VISIBLE);
	}

	public static class Params extends AbstractUIBParams {

		String text;

		public Params(@NonNull Context context) {
			super(context);
		}

		public Params setText(@Nullable String text) {
			this.text = text;
			return this;
		}
	}
}

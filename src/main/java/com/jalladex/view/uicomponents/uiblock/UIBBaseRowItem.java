package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.utils.StringUtils;

/** A row with a title and, below it, a description that shows only when it has text. */
public class UIBBaseRowItem extends AbstractUIBlock<UIBBaseRowItem.Params> {

	private final TextView title;
	private final TextView description;

	public UIBBaseRowItem(Context context) {
		super(context, R.layout.uib_base_row_item);
		title = view.findViewById(R.id.uib_base_row_item_title);
		description = view.findViewById(R.id.uib_base_row_item_description);
	}

	@Override
	protected void bind(@NonNull Params params) {
		title.setText(params.title);
		description.setText(params.description);
		description.setVisibility(StringUtils.isNullOrEmpty(params.description) ? View.GONE : View.VISIBLE);
	}

	public static class Params extends AbstractUIBParams {

		String title;
		String description;

		public Params(@NonNull Context context) {
			super(context);
		}

		public Params setTitle(String title) {
			this.title = title;
			return this;
		}

		public Params setDescription(String description) {
			this.description = description;
			return this;
		}
	}
}

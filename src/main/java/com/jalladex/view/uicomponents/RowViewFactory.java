/*
 * Builds or refills a big row from a RowParams builder. The builder is built once, the row type's
 * layout is inflated unless a view is recycled, and the icon, title, subtitle and divider are set
 * on views found by id. The row and its secondary text view go back to the caller in a
 * RowViewHolder.
 */
package com.jalladex.view.uicomponents;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.androidutils.view.uicomponents.listview.rows.RowParams;
import com.jalladex.androidutils.view.uicomponents.listview.rows.RowViewHolder;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;
import com.jalladex.controller.AppController;

/** Makes rows from their params, in the layout of their row type. */
public final class RowViewFactory {

	/**
	 * Only the static method is used.
	 */
	private RowViewFactory() {
	}

	/** Binds the params to the row view given, or to a new one laid out for the parent when it is null; the caller adds it. */
	public static RowViewHolder createRow(@NonNull AppController controller, @Nullable View convertView, @NonNull ViewGroup parent, @NonNull RowParams.Builder builder) {
		RowParams params = builder.build();
		// Inflated against the parent for its layout params but not attached; the layout's root
		// must be a LinearLayout for the cast.
		LinearLayout row = (LinearLayout) (convertView != null ? convertView : controller.getMainActivity().getLayoutInflater().inflate(params.rowType.layout, parent, false));
		WebImageView icon = row.findViewById(R.id.component_big_row_icon);
		// Width and height both take the converted iconSize, so the icon is always square.
		icon.getLayoutParams().width = icon.getLayoutParams().height = (int) UiHelper.dpToPx(controller.getMainActivity(), params.iconSize);
		icon.setImage(params.icon);
		((TextView) row.findViewById(R.id.component_big_row_title)).setText(params.title);
		TextView secondaryText = row.findViewById(R.id.component_big_row_secondary_text);
		secondaryText.setText(params.subtitle);
		// GONE rather than INVISIBLE, so a row without a divider keeps no space for it.
		row.findViewById(R.id.component_big_row_divider).setVisibility(params.showDivider ? View.VISIBLE : View.GONE);
		return new RowViewHolder(row, secondaryText);
	}
}

/*
 * Builds, in code, the placeholder a list shows while it has no rows: a centered vertical stack
 * with an optional icon, title and message.
 */
package com.jalladex.androidutils.view.uicomponents.listview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Views shown by lists. */
public final class ListViewUtils {

	private ListViewUtils() {
	}

	/**
	 * What a list shows while it has no rows: an icon, a title and a message, one under the other,
	 * each left out when null. With a click listener the whole view is tappable.
	 */
	public static View createEmptyView(@NonNull Context context, @Nullable @DrawableRes Integer iconResId, @Nullable String title,
			@Nullable String message, @Nullable View.OnClickListener onClickListener) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		// Converts 32 dp to pixels using the screen density and truncates the result. At density
		// 2.625 that gives 84 px on every side.
		int padding = (int) (32 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		if (iconResId != null) {
			ImageView icon = new ImageView(context);
			icon.setImageResource(iconResId);
			layout.addView(icon);
		}
		// The title is added before the message so it sits above it, and each non-null text gets
		// its own centered TextView.
		for (String text : new String[] {title, message}) {
			if (text == null) continue;
			TextView textView = new TextView(context);
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setText(text);
			layout.addView(textView);
		}
		// Without a listener the layout gets no click handler at all.
		if (onClickListener != null) layout.setOnClickListener(onClickListener);
		return layout;
	}
}

/*
 * Binds a title and a description from its params into two text views found once in the
 * constructor; subclasses pass their own layout holding the same ids. Every bind sets every
 * property, so a reused block keeps nothing from the row it showed before.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.utils.StringUtils;

/** A row with a title and, below it, a description that shows only when it has text. */
public class UIBBaseRowItem extends AbstractUIBlock<UIBBaseRowItem.Params> {

	private final TextView title;
	private final TextView description;

	public UIBBaseRowItem(Context context) {
		this(context, R.layout.uib_base_row_item);
	}

	/** For rows that add to this one: their layout holds the same title and description views. */
	protected UIBBaseRowItem(Context context, @LayoutRes int layoutId) {
		super(context, layoutId);
		title = view.findViewById(R.id.uib_base_row_item_title);
		description = view.findViewById(R.id.uib_base_row_item_description);
	}

	@Override
	protected void bind(@NonNull Params params) {
		title.setText(params.title);
		title.setMaxLines(params.titleMaxLines);
		// Both colors are set explicitly so a reused block drops an earlier faint style.
		title.setTextColor(context.getColor(params.faintTitle ? R.color.light_gray : R.color.text_primary));
		description.setText(params.description);
		description.setMaxLines(params.descriptionMaxLines);
		// Hidden when null or empty, so a title-only row has no blank line below.
		description.setVisibility(StringUtils.isNullOrEmpty(params.description) ? View.GONE : View.VISIBLE);
	}

	public static class Params extends AbstractUIBParams {

		String title;
		String description;
		/**
		 * One title line and two description lines unless the setters change them.
		 */
		int titleMaxLines = 1;
		int descriptionMaxLines = 2;
		boolean faintTitle;

		public Params(@NonNull Context context) {
			super(context);
		}

		public Params setTitle(String title) {
			this.title = title;
			return this;
		}

		public Params setTitle(@StringRes int title) {
			// Resolved at once with the params' context.
			return setTitle(context.getString(title));
		}

		public Params setDescription(String description) {
			this.description = description;
			return this;
		}

		/** Shows the title small and grey, as a label above its description. */
		public Params applyFaintTitleStyle() {
			// One-way: no setter clears it on these params.
			faintTitle = true;
			return this;
		}

		public Params setTitleMaxLines(int titleMaxLines) {
			this.titleMaxLines = titleMaxLines;
			return this;
		}

		public Params setDescriptionMaxLines(int descriptionMaxLines) {
			this.descriptionMaxLines = descriptionMaxLines;
			return this;
		}
	}
}

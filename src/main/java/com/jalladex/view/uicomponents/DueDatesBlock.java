/*
 * A vertical block inflated from its own layout, holding a title, a container of tappable due date
 * rows and a see all button, each set through its own method. addItems turns every DatedItem into
 * a base row item, with the title on top and the date text as its description, and colours the
 * date by whether the item is still upcoming.
 */
package com.jalladex.view.uicomponents;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.List;

/**
 * A titled list of due dates with a "see all" button below. The date of a due date that is no
 * longer upcoming shows in the colour of open due dates.
 */
public class DueDatesBlock extends LinearLayout {

	/** One due date of the block: its title, its date as a text, and what a tap on it does. */
	public abstract static class DatedItem {

		/**
		 * Read by addItems when the row is built; fixed at construction.
		 */
		final String title;
		final String dateText;
		final View.OnClickListener onClickAction;

		protected DatedItem(String title, String dateText, View.OnClickListener onClickAction) {
			this.title = title;
			this.dateText = dateText;
			this.onClickAction = onClickAction;
		}

		/** Whether the due date is still ahead. */
		protected abstract boolean isUpcoming();
	}

	public DueDatesBlock(@NonNull Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Inflated into this layout itself, so the ids below are found on the block directly.
		inflate(context, R.layout.component_due_dates_block, this);
	}

	public void setTitle(@StringRes int title) {
		((TextView) findViewById(R.id.component_due_dates_block_title)).setText(title);
	}

	/**
	 * Appends rows after any already added, and an empty list adds none. Rows are never removed,
	 * so calling it twice shows both lists.
	 */
	public void addItems(@NonNull Context context, @NonNull List<? extends DatedItem> items) {
		ViewGroup container = findViewById(R.id.component_due_dates_block_items);
		for (DatedItem item : items) {
			// Each row is made as a base row item, then its description view is recoloured:
			// text_primary for an upcoming item, due_date_open otherwise.
			View row = UIBlocksContainer.createUIBlock(context, new UIBBaseRowItem.Params(context)
					.setTitle(item.title).setDescription(item.dateText).setOnClickListener(item.onClickAction)).getInflatedView();
			((TextView) row.findViewById(R.id.uib_base_row_item_description)).setTextColor(context.getColor(item.isUpcoming() ? R.color.text_primary : R.color.due_date_open));
			container.addView(row);
		}
	}

	public void setSeeAllButtonText(@StringRes int text) {
		((TextView) findViewById(R.id.component_due_dates_block_see_all)).setText(text);
	}

	public void setSeeAllButtonOnClickListener(View.OnClickListener listener) {
		findViewById(R.id.component_due_dates_block_see_all).setOnClickListener(listener);
	}
}

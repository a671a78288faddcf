/*
 * Builds a page of tappable rows. initComponents finds the rows container and asks the subclass to
 * fill it. Each addRow inflates one text row that runs its action on tap, and rows appear in the
 * order addRow is called.
 */
package com.jalladex.view.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.view.PageContext;

/** A page that holds a column of rows, each running its action when tapped. */
public abstract class RowsPage extends SubPage {

	private ViewGroup rowsContainer;

	protected RowsPage(@NonNull PageContext parent) {
		super(parent);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.page_rows;
	}

	@Override
	protected void initComponents(View view) {
		// The container must be set before addRows, because every addRow adds to it.
		rowsContainer = view.findViewById(R.id.page_rows_container);
		addRows();
	}

	/** Adds the page's rows with {@link #addRow}. */
	protected abstract void addRows();

	protected void addRow(@StringRes int title, @NonNull final Runnable action) {
		TextView row = (TextView) LayoutInflater.from(controller.getMainActivity()).inflate(R.layout.page_rows_item, rowsContainer, false);
		row.setText(title);
		row.setOnClickListener(new ClickAction(AnalyticsButton.ROW_SELECTION) {
			@Override
			public void onClickImpl(View v, @NonNull ClickAction2 clickAction2) {
				// The action runs before the handle completes, so the completion comes after
				// whatever the action did, such as opening a page.
				action.run();
				clickAction2.complete();
			}
		});
		rowsContainer.addView(row);
	}
}

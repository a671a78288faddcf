/*
 * Base of search pages over result type T. initComponents wires a SearchBarController to the
 * layout's edit text, progress bar and clear button. The controller calls fetchResults with the
 * typed text and hands what comes back to showResults. showResults refills an ArrayAdapter with
 * the results isResultVisible keeps for the current user, and getView builds each row from the
 * subclass's getters. Subclasses supply data and getters; this class owns the views and decides
 * when the empty message shows.
 */
package com.jalladex.view.page.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.androidutils.view.search.SearchBarController;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;

import java.util.List;

/**
 * A page that searches as the user types in its search field, under the page's title. The results
 * {@link #fetchResults} answers that {@link #isResultVisible} keeps for the signed-in user show
 * as rows of name, type label, description and image; a tap on a row opens the result. A text
 * that finds nothing shows the empty message, a failed search that nothing could be loaded.
 */
public abstract class AbstractSearchPage<T> extends SubPage {

	/**
	 * Read only for its text length, which decides whether the empty message may show.
	 */
	private EditText searchField;
	private TextView emptyView;
	/**
	 * Holds only the visible results of the last search, emptied at the start of every
	 * showResults.
	 */
	private ArrayAdapter<T> adapter;

	protected AbstractSearchPage(@NonNull PageContext parent) {
		super(parent);
	}

	/**
	 * Shown as the page title through getTitleString instead of a string resource.
	 */
	@NonNull
	protected abstract String getTitle();

	/** Searches the text and hands the results, or null when the search failed, to the callback. */
	protected abstract void fetchResults(String searchText, ResultCallback<List<T>> callback);

	/** Whether the result shows to the user of the id. */
	protected abstract boolean isResultVisible(int userId, T result);

	/** What shows when nothing matches; null for nothing. */
	@Nullable
	protected abstract String getEmptyMessage();

	protected abstract String getTypeLabel(@NonNull T result);

	protected abstract String getDescription(@NonNull T result);

	protected abstract String getImageUrl(@NonNull T result);

	/** The result's id, logged with the tap that opens it. */
	protected abstract int getId(@NonNull T result);

	/**
	 * The row's main line of text.
	 */
	protected abstract String getSearchName(@NonNull T result);

	/**
	 * Called on a row tap, before the click completes with getId.
	 */
	protected abstract void openResult(@NonNull T result);

	@Override
	protected String getTitleString() {
		return getTitle();
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_search;
	}

	@Override
	protected void initComponents(View view) {
		searchField = view.findViewById(R.id.subpage_search_edittext);
		emptyView = view.findViewById(R.id.subpage_search_empty_textview);
		// Resource id 0 is given because getView inflates its own row layout, so the ArrayAdapter
		// never uses it.
		adapter = new ArrayAdapter<T>(controller.getMainActivity(), 0) {
			@Override
			public View getView(int position, View row, ViewGroup parent) {
				// Only a null row is inflated; a recycled row is reused, and all four fields and
				// the listener are reset below, so nothing of its previous result stays.
				if (row == null) row = LayoutInflater.from(getContext()).inflate(R.layout.component_search_result_row, parent, false);
				// final so the listener opens the result this row shows now; each bind replaces
				// the listener.
				final T result = getItem(position);
				((TextView) row.findViewById(R.id.component_search_result_name)).setText(getSearchName(result));
				((TextView) row.findViewById(R.id.component_search_result_type)).setText(getTypeLabel(result));
				((TextView) row.findViewById(R.id.component_search_result_description)).setText(getDescription(result));
				((WebImageView) row.findViewById(R.id.component_search_result_image)).setBitmapUrl(getImageUrl(result));
				row.setOnClickListener(new ClickAction(AnalyticsButton.ROW_SELECTION) {
					@Override
					public void onClickImpl(View v, @NonNull ClickAction2 clickAction2) {
						openResult(result);
						// Completes the ROW_SELECTION click with the result's id, after
						// openResult.
						clickAction2.complete(getId(result));
					}
				});
				return row;
			}
		};
		((ListView) view.findViewById(R.id.subpage_search_listview)).setAdapter(adapter);
		// Created only for its wiring to the views by id; this class keeps no reference to it.
		new SearchBarController<T>(controller.getMainActivity(), view, R.id.subpage_search_edittext, R.id.subpage_search_progressbar, R.id.subpage_search_clear_button) {
			@Override
			protected void performSearch(String searchText, ResultCallback<List<T>> loadComplete) {
				// The subclass answers through loadComplete.
				fetchResults(searchText, loadComplete);
			}

			@Override
			protected void displayResults(List<T> results) {
				showResults(results);
			}
		};
	}

	private void showResults(@Nullable List<T> results) {
		adapter.clear();
		// getCurrentUser() is dereferenced, so a signed-in user is required whenever results
		// arrive.
		int userId = controller.getSessionManager().getCurrentUser().id;
		// A null list skips the loop and leaves the adapter empty.
		for (int i = 0; results != null && i < results.size(); i++) {
			if (isResultVisible(userId, results.get(i))) adapter.add(results.get(i));
		}
		// Null results choose the could-not-load text; otherwise the subclass's empty message,
		// which may itself be null.
		String message = results == null ? controller.getMainActivity().getString(R.string.could_not_load) : getEmptyMessage();
		emptyView.setText(message);
		// Shown only when there are no visible rows, a message and text in the field. Five results
		// all rejected by isResultVisible with "ab" typed show the message; the same with the
		// field cleared, or a null message, keep it hidden.
		emptyView.setVisibility(adapter.isEmpty() && message != null && searchField.length() > 0 ? View.VISIBLE : View.GONE);
	}
}

/*
 * Turns a page header into a search box: the header's search button toggles between the title and
 * a text field, and typed text is searched after a pause. Debouncing runs on a main-looper
 * Handler: each change drops the pending search and posts a new one delayMs later, so only the
 * last text of a burst is searched. The open flag gates this. Closing clears the field and
 * searches the empty text at once.
 */
package com.jalladex.view.search;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.UiHelper;
import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.page.AbstractSubPage;

import java.util.List;

/**
 * The search of a page's header: the search button opens a text field in place of the title, and
 * each text, once typing pauses for the delay, is handed to {@link #search}; its results go to
 * {@link #displayResults} on the main thread. The search button closes it again, searching for
 * the empty text.
 */
public abstract class SearchTextController<T> {

	/**
	 * Default pause, in milliseconds, between the last keystroke and the search.
	 */
	private static final int DEFAULT_DELAY_MS = 400;

	private final Activity activity;
	private final View titleView;
	private final EditText searchField;
	private final int delayMs;
	/**
	 * Bound to the main looper, so delayed searches start on the main thread, where the field can
	 * be read.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * A single stored Runnable, so removeCallbacks can find the pending search; a fresh method
	 * reference each time would not match it.
	 */
	private final Runnable runSearch = this::runSearch;
	/**
	 * True while the search field is shown; only then do text changes schedule a search.
	 */
	private boolean open;

	public SearchTextController(@NonNull Activity activity, @NonNull AbstractSubPage page, @NonNull View pageView) {
		this(activity, page, pageView, DEFAULT_DELAY_MS);
	}

	public SearchTextController(@NonNull Activity activity, @NonNull AbstractSubPage page, @NonNull View pageView, int delayMs) {
		this.activity = activity;
		this.delayMs = delayMs;
		titleView = pageView.findViewById(R.id.header_title_textview);
		searchField = pageView.findViewById(R.id.header_search_field);
		page.setSearchButtonVisible(true);
		pageView.findViewById(R.id.header_search_button).setOnClickListener(new ClickAction(AnalyticsButton.SEARCH_BUTTON) {
			@Override
			public void onClickImpl(View view, @NonNull ClickAction2 clickAction2) {
				if (open) closeSearch();
				else openSearch();
				clickAction2.complete();
			}
		});
		searchField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Skips changes made while the search is closed, such as closeSearch clearing the
				// field.
				if (!open) return;
				handler.removeCallbacks(runSearch);
				// Example with the default 400 ms: typing a, b and c 100 ms apart leaves one
				// search, for "abc", 400 ms after the c.
				handler.postDelayed(runSearch, delayMs);
			}
		});
	}

	/** Searches for the text and answers the results, or null when there is nothing to show. */
	protected abstract void search(String text, ResultCallback<List<T>> callback);

	/** Shows the results; runs on the main thread. */
	protected abstract void displayResults(@Nullable List<T> results);

	/**
	 * Hook run after the field is shown and the keyboard is requested; it does nothing by default.
	 */
	protected void onSearchOpened() {
	}

	private void openSearch() {
		open = true;
		titleView.setVisibility(View.GONE);
		searchField.setVisibility(View.VISIBLE);
		UiHelper.showKeyboard(activity, searchField);
		onSearchOpened();
	}

	public void closeSearch() {
		// Cleared before the setText below, so clearing the field schedules nothing. The pending
		// search is dropped, and the empty search runs straight away instead.
		open = false;
		handler.removeCallbacks(runSearch);
		UiHelper.hideKeyboard(activity, searchField);
		searchField.setText("");
		searchField.setVisibility(View.GONE);
		titleView.setVisibility(View.VISIBLE);
		// The empty text takes back the last search.
		runSearch();
	}

	private void runSearch() {
		// search may answer on any thread, so the results are moved to the main thread, as
		// displayResults requires.
		search(searchField.getText().toString(), results -> activity.runOnUiThread(() -> displayResults(results)));
	}

	/** Hides the keyboard when the results list is scrolled. */
	public RecyclerView.OnScrollListener getScrollListener() {
		return new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				// Only the start of a drag hides the keyboard; settling does not.
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) UiHelper.hideKeyboard(activity, searchField);
			}
		};
	}
}

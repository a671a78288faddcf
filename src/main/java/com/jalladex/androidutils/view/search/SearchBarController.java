/*
 * Runs a search each time the text in a search bar changes, showing the progress bar while a
 * search runs and the clear button while there is text. Each search is numbered by a counter, and
 * an answer is shown only if no newer search has started, so late replies for older text are
 * dropped. Text that isSearchable rejects shows an empty list at once without calling
 * performSearch. Subclasses supply the search and the display, and may change the searchable test.
 */
package com.jalladex.androidutils.view.search;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.jalladex.utils.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches as the user types in a search bar. The progress bar shows while a search runs, the clear
 * button empties the field, and only the answer for the latest text is displayed.
 */
public abstract class SearchBarController<T> {

	private final Activity activity;
	private final View progressBar;
	private final View clearButton;
	/**
	 * The number of the latest search; it is changed and read on the main thread only.
	 */
	private int searchCount;

	public SearchBarController(Activity activity, View view, @IdRes int editTextId, @IdRes int progressBarId, @IdRes int clearButtonId) {
		this.activity = activity;
		final TextView editText = view.findViewById(editTextId);
		progressBar = view.findViewById(progressBarId);
		clearButton = view.findViewById(clearButtonId);
		progressBar.setVisibility(View.GONE);
		clearButton.setVisibility(View.GONE);
		// Setting "" fires afterTextChanged, which searches the empty text and so hides the clear
		// button.
		clearButton.setOnClickListener(v -> editText.setText(""));
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				search(s.toString());
			}
		});
	}

	void search(String text) {
		// Typing "ab" then "abc" numbers the searches 1 and 2; when the answer for 1 arrives,
		// searchCount is 2 and it is dropped.
		final int search = ++searchCount;
		clearButton.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
		progressBar.setVisibility(isSearchable(text) ? View.VISIBLE : View.GONE);
		// Rejected text still advances the counter, so an answer for earlier text that arrives
		// later is dropped and the empty list stays.
		if (!isSearchable(text)) {
			displayResults(new ArrayList<>());
			return;
		}
		// The answer may come on any thread; runOnUiThread moves the check and the display to the
		// main thread, where the counter is read.
		performSearch(text, results -> activity.runOnUiThread(() -> {
			// A stale answer changes nothing, leaving the progress bar to the newer search.
			if (search != searchCount) return;
			progressBar.setVisibility(View.GONE);
			// Results are passed as received, so a failed search hands null to displayResults.
			displayResults(results);
		}));
	}

	/** Searches the text and hands the results, or null when the search failed, to the callback. */
	protected abstract void performSearch(String searchText, ResultCallback<List<T>> loadComplete);

	/** Shows the results; runs on the main thread. */
	protected abstract void displayResults(List<T> results);

	/** Whether the text is searched; a text that is not shows no results. */
	protected boolean isSearchable(String text) {
		return !text.isEmpty();
	}
}

/*
 * Search bar that searches only texts of at least minLength characters, showing no results for
 * shorter ones. startSearch is the step that wires the header tap, when both ids are given, and
 * searches the text already in the field.
 */
package com.jalladex.androidutils.view.search;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/**
 * A search bar that searches texts of a minimum length only: a shorter text shows no results. Once
 * started, a tap on the header title, when the page names one, scrolls the results list back to
 * its top.
 */
public abstract class SearchHelper<T> extends SearchBarController<T> {

	private final View view;
	private final int minLength;
	private final TextView editText;

	public SearchHelper(Activity activity, View view, int minLength, @IdRes int editTextId, @IdRes int progressBarId, @IdRes int clearButtonId) {
		super(activity, view, editTextId, progressBarId, clearButtonId);
		this.view = view;
		this.minLength = minLength;
		// Looked up again here because the parent keeps the field only in a constructor local.
		editText = view.findViewById(editTextId);
	}

	/** The header title's view; null for none. */
	@Nullable
	protected Integer getHeaderTitleViewId() {
		return null;
	}

	/** The results list (an AbsListView); null for none. */
	@Nullable
	protected Integer getListViewId() {
		return null;
	}

	@Override
	protected boolean isSearchable(String text) {
		// With minLength 3, "ab" shows no results and "abc" is searched; minLength 0 searches even
		// empty text.
		return text.length() >= minLength;
	}

	/** Starts searching: the text already typed is searched at once. */
	public void startSearch() {
		Integer headerTitleId = getHeaderTitleViewId();
		Integer listId = getListViewId();
		// Both ids are needed; if either is null no tap listener is set.
		if (headerTitleId != null && listId != null) {
			final AbsListView list = view.findViewById(listId);
			// setSelection(0) jumps the list back to its first row.
			view.findViewById(headerTitleId).setOnClickListener(v -> list.setSelection(0));
		}
		// Runs once at start, so results match text typed before startSearch.
		search(editText.getText().toString());
	}
}

/*
 * Wraps a RecyclerView, created in code with a vertical LinearLayoutManager, in a
 * PullToRefreshLayout. Callers can add and remove one extra child as an empty state. The adapter
 * is passed straight to the inner list.
 */
package com.jalladex.androidutils.view.uicomponents.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.androidutils.view.uicomponents.PullToRefreshLayout;

/**
 * A vertical list that runs its pull listener when it is pulled down from its top and let go, and
 * that can show a view in place of its rows (an empty state).
 */
public class REPullRecyclerView extends PullToRefreshLayout {

	private final RecyclerView recyclerView;
	@Nullable
	private View emptyView;

	public REPullRecyclerView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, new RecyclerView(context));
	}

	/**
	 * As in the list container, the inner list is created in the public constructor so that this
	 * constructor can hand one instance to both super and the field.
	 */
	private REPullRecyclerView(Context context, @Nullable AttributeSet attrs, RecyclerView recyclerView) {
		super(context, attrs, recyclerView);
		this.recyclerView = recyclerView;
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
	}

	public void setAdapter(@NonNull RecyclerView.Adapter<?> adapter) {
		recyclerView.setAdapter(adapter);
	}

	/** Shows the view over the rows, replacing the one shown before; null shows the rows alone. */
	public void setEmptyView(@Nullable View view) {
		// The previous view is removed first, so at most one empty view is ever among the
		// children.
		if (emptyView != null) removeView(emptyView);
		emptyView = view;
		if (view != null) addView(view);
	}

	/** The list inside, whose id is {@code R.id.pull_to_refresh_internal_view}. */
	public RecyclerView getRecyclerView() {
		return recyclerView;
	}
}

/*
 * Places a ListView, created in code, inside a PullToRefreshLayout and exposes it so an adapter
 * can attach to it.
 */
package com.jalladex.androidutils.view.uicomponents.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.uicomponents.PullToRefreshLayout;

/** A ListView that runs its pull listener when it is pulled down from its top and let go. */
public class PullToRefreshListViewContainer extends PullToRefreshLayout {

	private final ListView listView;

	public PullToRefreshListViewContainer(Context context, @Nullable AttributeSet attrs) {
		// The list is created here and passed through the private constructor so that one instance
		// reaches both super and the field, since nothing can be assigned before super runs.
		this(context, attrs, new ListView(context));
	}

	private PullToRefreshListViewContainer(Context context, @Nullable AttributeSet attrs, ListView listView) {
		super(context, attrs, listView);
		this.listView = listView;
	}

	/** The list inside, whose id is {@code R.id.pull_to_refresh_internal_view}. */
	public ListView getListView() {
		return listView;
	}
}

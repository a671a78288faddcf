/*
 * Lets callers prepare the drag list in two calls, setUp and then setAdapter, and names the inner
 * RecyclerView by id as soon as inflation has created it.
 */
package com.jalladex.view.uicomponents;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragListView;

/**
 * The app's list whose rows are reordered by dragging: one column of rows, dragged up and down. Its
 * inner list has the id {@code R.id.drag_listview_internal_view}.
 */
public class READragListView extends DragListView {

	public READragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Done after inflation, once the inner list exists.
		getRecyclerView().setId(R.id.drag_listview_internal_view);
	}

	/** Lays the rows out in one column; call it before setting the adapter. */
	public void setUp() {
		setLayoutManager(new LinearLayoutManager(getContext()));
		setCanDragHorizontally(false);
	}

	public void setAdapter(@NonNull DragItemAdapter<?, ?> adapter) {
		// Fixes the base class's second argument to false, so callers give only the adapter.
		setAdapter(adapter, false);
	}
}

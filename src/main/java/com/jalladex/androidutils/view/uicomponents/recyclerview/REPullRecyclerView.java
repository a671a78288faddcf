package com.jalladex.androidutils.view.uicomponents.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.desire2learn.campuslife.csulb.edu.directory.R;

/**
 * A vertical list that runs its pull listener when it is pulled down from its top and let go, and
 * that can show a view in place of its rows (an empty state).
 */
public class REPullRecyclerView extends FrameLayout {

	/** How far a pull must go, in dp, to count. */
	private static final int PULL_DISTANCE = 80;

	private final RecyclerView recyclerView;
	private boolean pullToRefreshMotionEnabled = true;
	@Nullable
	private Runnable onPullListener;
	@Nullable
	private View emptyView;
	private float pullStartY;

	public REPullRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		recyclerView = new RecyclerView(context);
		recyclerView.setId(R.id.pull_to_refresh_internal_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(@NonNull RecyclerView.Adapter<?> adapter) {
		recyclerView.setAdapter(adapter);
	}

	public void setPullToRefreshMotionEnabled(boolean enabled) {
		pullToRefreshMotionEnabled = enabled;
	}

	public void setOnPullListener(@Nullable Runnable onPullListener) {
		this.onPullListener = onPullListener;
	}

	/** Shows the view over the rows, replacing the one shown before; null shows the rows alone. */
	public void setEmptyView(@Nullable View view) {
		if (emptyView != null) removeView(emptyView);
		emptyView = view;
		if (view != null) addView(view);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			pullStartY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && pullToRefreshMotionEnabled && onPullListener != null
				&& event.getY() - pullStartY > PULL_DISTANCE * getResources().getDisplayMetrics().density
				&& !recyclerView.canScrollVertically(-1)) {
			onPullListener.run();
		}
		return super.dispatchTouchEvent(event);
	}

	/** The list inside, whose id is {@code R.id.pull_to_refresh_internal_view}. */
	public RecyclerView getRecyclerView() {
		return recyclerView;
	}
}

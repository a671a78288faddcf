/*
 * Frame holding one list that detects a pull-down gesture. Touch-down records where the finger
 * started; on touch-up the pull listener runs when the finger moved down more than PULL_DISTANCE
 * dp, the list cannot scroll further up, a listener is set and the motion is enabled. Every event
 * is still passed on, so the list scrolls normally.
 */
package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;

/**
 * A frame around one scrolling list that runs its pull listener when the list is pulled down from
 * its top and let go.
 */
public abstract class PullToRefreshLayout extends FrameLayout {

	/** How far a pull must go, in dp, to count. */
	private static final int PULL_DISTANCE = 80;

	/**
	 * Checked at release with canScrollVertically(-1) to tell whether the list is at its top.
	 */
	private final View list;
	private boolean pullToRefreshMotionEnabled = true;
	@Nullable
	private Runnable onPullListener;
	/**
	 * The touch-down Y in this view's coordinates, used to measure the pull.
	 */
	private float pullStartY;

	/** Puts the list in the frame, filling it, with the id {@code R.id.pull_to_refresh_internal_view}. */
	protected PullToRefreshLayout(Context context, @Nullable AttributeSet attrs, @NonNull View list) {
		super(context, attrs);
		this.list = list;
		// Gives the list a fixed id in this frame.
		list.setId(R.id.pull_to_refresh_internal_view);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setPullToRefreshMotionEnabled(boolean enabled) {
		pullToRefreshMotionEnabled = enabled;
	}

	public void setOnPullListener(@Nullable Runnable onPullListener) {
		this.onPullListener = onPullListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Recorded for every gesture, so each pull is measured from its own touch-down.
			pullStartY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && pullToRefreshMotionEnabled && onPullListener != null
				&& event.getY() - pullStartY > PULL_DISTANCE * getResources().getDisplayMetrics().density
				&& !list.canScrollVertically(-1)) {
			// At density 2 the threshold is 160 px: down at 100 and up at 300 moves 200, so the
			// listener runs if the list is at its top when the finger lifts.
			onPullListener.run();
		}
		// Always passed on, so the pull check never stops children from getting the touch.
		return super.dispatchTouchEvent(event);
	}
}

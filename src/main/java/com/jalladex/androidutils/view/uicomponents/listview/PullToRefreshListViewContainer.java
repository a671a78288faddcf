package com.jalladex.androidutils.view.uicomponents.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.desire2learn.campuslife.csulb.edu.directory.R;

/** A ListView that runs its pull listener when it is pulled down from its top and let go. */
public class PullToRefreshListViewContainer extends FrameLayout {

	/** How far a pull must go, in dp, to count. */
	private static final int PULL_DISTANCE = 80;

	private final ListView listView;
	@Nullable
	private Runnable onPullListener;
	private float pullStartY;

	public PullToRefreshListViewContainer(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		listView.setId(R.id.pull_to_refresh_internal_view);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnPullListener(@Nullable Runnable onPullListener) {
		this.onPullListener = onPullListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			pullStartY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && onPullListener != null
				&& event.getY() - pullStartY > PULL_DISTANCE * getResources().getDisplayMetrics().density
				&& !listView.canScrollVertically(-1)) {
			onPullListener.run();
		}
		return super.dispatchTouchEvent(event);
	}

	/** The list inside, whose id is {@code R.id.pull_to_refresh_internal_view}. */
	public ListView getListView() {
		return listView;
	}
}

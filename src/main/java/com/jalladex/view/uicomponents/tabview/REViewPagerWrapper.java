/*
 * Turns a horizontal scroll view into a pager: one horizontal LinearLayout holds the pages,
 * onMeasure gives each page the pager's width, and on lift or cancel the scroll is animated to the
 * nearest page. Flinging does nothing, so that snap is the only motion after a swipe.
 */
package com.jalladex.view.uicomponents.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Pages side by side, each as wide as the pager, swiped one at a time: a swipe that is let go
 * settles on the page that shows most.
 */
public class REViewPagerWrapper extends HorizontalScrollView {

	/**
	 * Horizontal by LinearLayout's default; as wide as all its pages together.
	 */
	private final LinearLayout pages;

	public REViewPagerWrapper(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		pages = new LinearLayout(context);
		addView(pages, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void addPage(@NonNull View page) {
		// getWidth is 0 before layout; onMeasure sets the real width later.
		pages.addView(page, new LinearLayout.LayoutParams(getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void removeAllPages() {
		pages.removeAllViews();
		// Back to the first page, since the old offset may point past the remaining content.
		scrollTo(0, 0);
	}

	/** The index of the page that shows most. */
	public int getCurrentPageByIndex() {
		// Width 1000 and scrollX 1600 give 1.6, rounded to page 2; a zero width gives 0 instead of
		// a division by zero.
		return getWidth() == 0 ? 0 : Math.round((float) getScrollX() / getWidth());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < pages.getChildCount(); i++) {
			// Set before the measure pass, so the pages are measured at the new width whenever the
			// pager's width changes.
			pages.getChildAt(i).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			// Runs after the scroll view has handled the event, so the snap starts from where the
			// finger left the screen.
			smoothScrollTo(getCurrentPageByIndex() * getWidth(), 0);
		}
		return handled;
	}

	/** A fling does not scroll freely: the page that shows most is settled on instead. */
	@Override
	public void fling(int velocityX) {
	}
}

/*
 * A ListView built from layout attributes that, once attachTo is called, hides the soft keyboard
 * when the user starts dragging it.
 */
package com.jalladex.androidutils.view.uicomponents.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.jalladex.androidutils.UiHelper;
import com.jalladex.controller.AppController;

/** A list view that can hide the keyboard as soon as the user scrolls it. */
public class REAListView extends ListView {

	public REAListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** From now on, a scroll of the list by the user hides the keyboard that the view's window shows. */
	public void attachTo(@NonNull final View view) {
		// Replaces any scroll listener set before; a later setOnScrollListener call would remove
		// this one.
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView list, int scrollState) {
				// Only the start of a finger drag triggers the hide; the fling and idle states
				// that follow do not. AppController.get needs this view's context to belong to
				// MainActivity.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					UiHelper.hideKeyboard(AppController.get(getContext()).getMainActivity(), view);
				}
			}

			@Override
			public void onScroll(AbsListView list, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}
}

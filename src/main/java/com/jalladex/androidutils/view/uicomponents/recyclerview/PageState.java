/*
 * Tracks one paging pass of a list: how many pages are loaded, whether a request is out, and
 * whether the end has been reached.
 */
package com.jalladex.androidutils.view.uicomponents.recyclerview;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;

/**
 * Where the loading of a paged list stands. A list takes a new state each time it starts over,
 * so the answer to a request of an older state is told apart and dropped.
 */
public class PageState {

	/** Receives one requested page: null when it could not be loaded. It may be called on any thread. */
	public interface PageResultHandler<T> {
		void onResult(@Nullable ResourcesListResource<T> result);
	}

	/** The pages loaded so far; pages are counted from 1. */
	public int loadedPages;
	public boolean loading;
	/** Set once a page brought no new item or failed: no page follows. */
	public boolean complete;

	/**
	 * A fresh state has loadedPages 0 and both flags false, so it may request page 1.
	 */
	public boolean canLoadMore() {
		return !loading && !complete;
	}
}

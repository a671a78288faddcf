/*
 * Holds the main view a page belongs to and sends every page it opens there, so opened pages stack
 * in that one view.
 */
package com.jalladex.view.page;

import androidx.annotation.NonNull;

import com.jalladex.view.MainView;

/** Something that opens pages in the main view. */
public abstract class AbstractPage {

	protected final MainView mainView;

	AbstractPage(@NonNull MainView mainView) {
		this.mainView = mainView;
	}

	public void openPage(@NonNull ReadyPage page) {
		mainView.openPage(page);
	}
}

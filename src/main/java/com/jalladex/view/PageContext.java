/*
 * Lets a page and the main view act as the context new pages are built in. The three abstract
 * methods give the controller, the main view and a way to open pages. The defaults reach the
 * activity, API client, model and page stack through them.
 */
package com.jalladex.view;

import androidx.annotation.NonNull;

import com.jalladex.controller.AppController;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.model.Model;
import com.jalladex.studentlifemobileapi.ApiClient;
import com.jalladex.view.page.ReadyPage;

/** What a page is built in: the main view, or a page that opens another. */
public interface PageContext {

	AppController getController();

	MainView getMainView();

	void openPage(@NonNull ReadyPage page);

	default MainActivity getMainActivity() {
		return getController().getMainActivity();
	}

	default ApiClient getApiClient() {
		return getController().getApiClient();
	}

	default Model getModel() {
		return getController().getModel();
	}

	/** Closes the pages above the page, which then shows again; call it on the main thread. */
	default void returnToPage(@NonNull ReadyPage page) {
		MainView mainView = getMainView();
		// Closes one top page per turn until the given page is on top, and also stops as soon as
		// closeTopPage answers false.
		while (mainView.getTopPage() != page && mainView.closeTopPage()) {
		}
	}

	default MainViewPagesContainer getPagesContainer() {
		return getMainView().getPagesContainer();
	}
}

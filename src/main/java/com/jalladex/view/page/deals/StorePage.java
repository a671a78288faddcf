/*
 * Gives store pages a load-then-show cycle. viewAdded starts a refresh; refreshUIImpl fetches the
 * store and, on success, passes on to the parent's refresh; refreshUIRun then calls the subclass's
 * showStore. Subclasses only lay out views and fill them.
 */
package com.jalladex.view.page.deals;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;

/**
 * A page of one store. Each refresh loads the store by its id and then shows it; a failed load
 * closes the page with the HTTP code.
 */
public abstract class StorePage extends SubPage {

	private final int storeId;
	/** Null until the first load. */
	@Nullable
	protected Store store;

	protected StorePage(@NonNull PageContext context, int storeId) {
		super(context);
		this.storeId = storeId;
	}

	/** Shows the loaded store; runs on the main thread. */
	protected abstract void showStore(@NonNull Store store);

	@Override
	public void viewAdded() {
		refreshUI();
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onRefreshReady) {
		setWaitViewVisible(true);
		controller.getApiClient().getStore(storeId, new GetRequestCallBack<Store>() {
			@Override
			protected void requestResult(@Nullable Store result, int statusCode, String errorMessage) {
				// The wait view is hidden whatever the result.
				setWaitViewVisible(false);
				if (result == null) {
					closeSubPageWithHttpErrorCode(statusCode);
					return;
				}
				// Set before the parent's refresh goes on, so refreshUIRun, reached from there,
				// finds it non-null.
				store = result;
				StorePage.super.refreshUIImpl(onRefreshReady);
			}
		});
	}

	@Override
	protected void refreshUIRun() {
		showStore(store);
	}
}

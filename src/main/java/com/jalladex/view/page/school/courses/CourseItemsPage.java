/*
 * Base for pages that fetch one web-service answer and turn it into rows. Showing the page calls
 * refreshUI. refreshUIImpl then turns on the wait view and calls the subclass's request. A
 * non-null answer makes it rebuild every adapter item from createRows on the main thread, hide the
 * wait view and run onRefreshReady. Subclasses supply only request and createRows, reading id and
 * using row() to build simple title-and-description rows.
 */
package com.jalladex.view.page.school.courses;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.UiHelper;
import com.jalladex.androidutils.view.uicomponents.recyclerview.RecyclerItemEvents;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.list.ListPage;
import com.jalladex.view.uicomponents.UIBRowAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;

import java.util.List;

/**
 * A page of rows about something of a course (the course itself, its assignments, one of its
 * announcements, ...), loaded from the web service once the page shows. A failed load closes the
 * page.
 *
 * @param <R> the web service's answer
 */
public abstract class CourseItemsPage<R> extends ListPage {

	/** The id of what the page shows: the course's, or the item's. */
	protected final int id;

	/**
	 * id is stored as given and read only by subclasses' request; a page with no id passes 0.
	 */
	protected CourseItemsPage(@NonNull PageContext parent, int id) {
		super(parent);
		this.id = id;
	}

	@NonNull
	@Override
	protected RecyclerItemEvents createAdapter() {
		// The adapter is built for UIBBaseRowItem.Params, the type row() returns.
		return new UIBRowAdapter(controller.getMainActivity(), UIBBaseRowItem.Params.class);
	}

	/** Requests what the page shows. */
	protected abstract void request(@NonNull GetRequestCallBack<R> callback);

	/**
	 * Turns a non-null answer into the rows in display order; the list fully replaces the previous
	 * rows on each refresh.
	 */
	@NonNull
	protected abstract List<AbstractUIBParams> createRows(@NonNull R result);

	/** A row with a title and, when there is one, a description. */
	protected UIBBaseRowItem.Params row(String title, @Nullable String description) {
		return new UIBBaseRowItem.Params(controller.getMainActivity()).setTitle(title).setDescription(description);
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		refreshUI();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void refreshUIImpl(@NonNull final Runnable onRefreshReady) {
		setWaitViewVisible(true);
		request(new GetRequestCallBack<R>() {
			@Override
			protected void requestResult(@Nullable final R result, int statusCode, String errorMessage) {
				// On a null result this branch neither hides the wait view nor runs
				// onRefreshReady; closing the sub-page ends the load.
				if (result == null) {
					closeSubPageWithHttpErrorCode(statusCode);
					return;
				}
				// All adapter changes are posted to the main thread, so the callback's own thread
				// does not matter.
				UiHelper.runOnMainThread(() -> {
					// Clearing first makes a refresh replace the rows instead of appending a
					// second copy.
					adapter.clearItems();
					for (AbstractUIBParams row : createRows(result)) adapter.addItem(row);
					// One full change notice after all rows are added, not one per row.
					adapter.notifyDataSetChanged();
					setWaitViewVisible(false);
					// Runs only once the new rows are in place, so whoever asked for the refresh
					// sees them.
					onRefreshReady.run();
				});
			}
		});
	}
}

/*
 * Builds the checked-change listener for one on/off toggle bound to an item. A change disables the
 * toggle and asks the handler to save the new state. The handler's callback is posted to the UI
 * thread, where it re-enables the toggle and completes the click. On failure it first sets the
 * toggle back to the item's state as the handler reads it.
 */
package com.jalladex.view.page.profile.settings.toggles;

import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.androidutils.view.listeners.OnCheckedChangeAction;
import com.jalladex.androidutils.view.uicomponents.OnOffOptionView;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsButton;
import com.jalladex.utils.ResultCallback;

/**
 * Drives a toggle that saves the state of one item: the toggle is disabled while its request runs,
 * and goes back to the item's state when the request fails.
 */
public final class OnOffToggleHelper {

	private OnOffToggleHelper() {
	}

	/** Saves an item's state and reads it. */
	public interface ToggleHandler<T> {
		int getItemId(@NonNull T item);

		/** Sends the new state; the callback gets the updated item, or null when the request failed. */
		void updateItem(int itemId, boolean isChecked, ResultCallback<T> toggleComplete);

		boolean isItemChecked(@NonNull T item);
	}

	public static <T> OnCheckedChangeAction createToggleListener(final AppController controller, AnalyticsButton button, final OnOffOptionView toggle, @NonNull final T item, final ToggleHandler<T> handler) {
		return new OnCheckedChangeAction(button) {
			// Set while the toggle goes back, so that change sends nothing
			private boolean reverting;

			@Override
			protected void onCheckedChangedImpl(CompoundButton buttonView, boolean isChecked, final ClickAction2 clickAction2) {
				if (reverting) return;
				// Disabled so that no second change can start while a request is running.
				toggle.setEnabled(false);
				handler.updateItem(handler.getItemId(item), isChecked, updated -> controller.getMainActivity().runOnUiThread(() -> {
					if (updated == null) {
						reverting = true;
						// The state is read from the item given at creation, because the updated
						// result is never stored. For example, if that item was on, a failed
						// switch-off puts the toggle back on.
						toggle.setChecked(handler.isItemChecked(item));
						reverting = false;
					}
					toggle.setEnabled(true);
					// Completed on both outcomes, after the toggle is enabled again.
					clickAction2.complete();
				}));
			}
		};
	}
}

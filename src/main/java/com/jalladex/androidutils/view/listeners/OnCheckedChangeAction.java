/*
 * Checked-change listener that wraps each change in a new ClickAction2 with no ClickAction, so
 * changes are never blocked and each is logged only when the subclass calls complete.
 */
package com.jalladex.androidutils.view.listeners;

import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.analytics.AnalyticsButton;

/** A checked-change listener that hands each change a {@link ClickAction2} to complete. */
public abstract class OnCheckedChangeAction implements CompoundButton.OnCheckedChangeListener {

	private final AnalyticsButton button;

	public OnCheckedChangeAction(@NonNull AnalyticsButton button) {
		this.button = button;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A new handle for every change; the platform also calls this for changes made through
		// setChecked, and those are logged too if completed.
		onCheckedChangedImpl(buttonView, isChecked, new ClickAction2(button, buttonView, null));
	}

	protected abstract void onCheckedChangedImpl(CompoundButton buttonView, boolean isChecked, ClickAction2 clickAction2);
}

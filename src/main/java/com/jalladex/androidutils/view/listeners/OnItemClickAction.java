/*
 * Item-click listener that gives each click its own ClickAction2, built on the clicked row's view
 * and with no ClickAction, so clicks are never blocked and are logged only when the subclass
 * completes the handle, optionally with an item id.
 */
package com.jalladex.androidutils.view.listeners;

import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.analytics.AnalyticsButton;

/** An item click listener that hands each click a {@link ClickAction2} to complete. */
public abstract class OnItemClickAction implements AdapterView.OnItemClickListener {

	private final AnalyticsButton button;

	public OnItemClickAction(@NonNull AnalyticsButton button) {
		this.button = button;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The handle's context for logging comes from the row view, not the list.
		onItemClickImpl(parent, view, position, id, new ClickAction2(button, view, null));
	}

	protected abstract void onItemClickImpl(AdapterView<?> parent, View view, int position, long id, ClickAction2 clickAction2);
}

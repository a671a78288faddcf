/*
 * Keeps items in a list of its own and leaves row content to bindItem. At bind time the row's item
 * and the current listener are captured and wrapped in a ClickAction tagged ROW_SELECTION, which
 * calls the listener with that item and a ClickAction2. addItem and clearItems change the list
 * without telling the RecyclerView, so a notify call must follow them.
 */
package com.jalladex.androidutils.view.uicomponents.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.androidutils.view.listeners.ClickAction;
import com.jalladex.androidutils.view.listeners.ClickAction2;
import com.jalladex.controller.service.analytics.AnalyticsButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter of a list of items that hands a tap on a row to its item click listener,
 * with the row's item. Without a listener each row keeps the click behaviour its binding gives it.
 * Items are added and cleared on the main thread; the caller notifies the change.
 */
public abstract class RecyclerItemEvents<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/** Hears taps on rows; it completes the click's handle when done. */
	public interface ItemClickListener<T> {
		void onItemClick(@Nullable T item, @NonNull ClickAction2 clickAction);
	}

	private final List<T> items = new ArrayList<>();
	@Nullable
	private ItemClickListener<T> itemClickListener;

	public void addItem(T item) {
		items.add(item);
	}

	public void clearItems() {
		items.clear();
	}

	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void setItemClickListener(@Nullable ItemClickListener<T> itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		final T item = items.get(position);
		bindItem(holder, item);
		// The listener is read once per bind, so a listener set later reaches a row only after
		// that row is bound again.
		final ItemClickListener<T> listener = itemClickListener;
		if (listener != null) {
			holder.itemView.setOnClickListener(new ClickAction(AnalyticsButton.ROW_SELECTION) {
				@Override
				public void onClickImpl(View view, @NonNull ClickAction2 clickAction2) {
					// Passes the item captured at bind time, not whatever item is now at the row's
					// position.
					listener.onItemClick(item, clickAction2);
				}
			});
		}
	}

	/** Shows the item in the row's view. */
	protected abstract void bindItem(@NonNull RecyclerView.ViewHolder holder, T item);
}

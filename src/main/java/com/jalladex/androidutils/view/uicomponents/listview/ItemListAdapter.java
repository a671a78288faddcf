/*
 * Typed ArrayAdapter over a list the caller provides, whose rows come only from the subclass
 * through the final getView.
 */
package com.jalladex.androidutils.view.uicomponents.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/** A list adapter of items whose subclass builds each item's row. */
public abstract class ItemListAdapter<T> extends ArrayAdapter<T> {

	public ItemListAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<T> items) {
		super(context, resource, items);
	}

	@NonNull
	@Override
	public final View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
		// convertView is null when the list has no row to reuse, so getItemView must then build a
		// new one.
		return getItemView(position, convertView, parent);
	}

	/** The row of the item at the position; a recycled row comes as rowView. */
	@NonNull
	public abstract View getItemView(int position, @Nullable View rowView, @NonNull ViewGroup parent);
}

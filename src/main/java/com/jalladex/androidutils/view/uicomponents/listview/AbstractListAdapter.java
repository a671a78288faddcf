/*
 * Makes each row of this ArrayAdapter come from the subclass. The final getView passes its
 * arguments unchanged to getViewImpl, so no subclass can bypass that method to supply rows.
 */
package com.jalladex.androidutils.view.uicomponents.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

/** A list adapter whose subclass gives the count, the items and the row views. */
public abstract class AbstractListAdapter extends ArrayAdapter<Object> {

	public AbstractListAdapter(Context context, int resource) {
		super(context, resource);
	}

	@NonNull
	@Override
	public final View getView(int position, View convertView, @NonNull ViewGroup parent) {
		return getViewImpl(position, convertView, parent);
	}

	@NonNull
	public abstract View getViewImpl(int position, View convertView, ViewGroup parent);
}

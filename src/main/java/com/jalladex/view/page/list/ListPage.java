/*
 * Base for pages that are a single vertical list. initComponents finds the RecyclerView in the
 * shared page_list layout and gives it a linear layout manager. It then asks the subclass for an
 * adapter through createAdapter and attaches that adapter.
 */
package com.jalladex.view.page.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.view.uicomponents.recyclerview.RecyclerItemEvents;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;

/** A page holding one list, shown by the adapter that {@link #createAdapter} gives. */
@SuppressWarnings("rawtypes")
public abstract class ListPage extends SubPage {

	/**
	 * Null until initComponents runs; after that, subclasses reach the list's adapter through it.
	 */
	protected RecyclerItemEvents adapter;

	protected ListPage(@NonNull PageContext parent) {
		super(parent);
	}

	@NonNull
	protected abstract RecyclerItemEvents createAdapter();

	@Override
	protected int getLayoutID() {
		return R.layout.page_list;
	}

	@Override
	protected void initComponents(View view) {
		RecyclerView list = view.findViewById(R.id.page_list_recyclerview);
		list.setLayoutManager(new LinearLayoutManager(controller.getMainActivity()));
		// A fresh adapter is made each time the components are initialised, and it replaces any
		// earlier one.
		adapter = createAdapter();
		list.setAdapter(adapter);
	}
}

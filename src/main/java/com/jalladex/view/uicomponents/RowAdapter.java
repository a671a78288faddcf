/*
 * Backs a ListView with a list of UI-block params: a row's view type is its params class's index
 * in the constructor's list, and getView builds that class's block once and finds it again through
 * the view's tag. Rows change through add and clear, which do not notify the list, so the caller
 * calls notifyDataSetChanged.
 */
package com.jalladex.view.uicomponents;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBlock;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A ListView adapter of UI-block params: each row is the block that its params class is nested in,
 * one view type for each params class given. A row is enabled when {@link #isRowType} says so.
 */
public class RowAdapter extends BaseAdapter {

	protected final Context context;
	/**
	 * Fixed at construction; a params class not listed here gets view type -1.
	 */
	private final List<Class<? extends AbstractUIBParams>> paramsClasses;
	private final List<AbstractUIBParams> items = new ArrayList<>();

	@SafeVarargs
	public RowAdapter(@NonNull Context context, Class<? extends AbstractUIBParams>... paramsClasses) {
		this.context = context;
		this.paramsClasses = Arrays.asList(paramsClasses);
	}

	/** Whether the row at the position is a row proper, which the list lets the user select. */
	protected boolean isRowType(int position) {
		return true;
	}

	public void add(@NonNull AbstractUIBParams params) {
		items.add(params);
	}

	public void clear() {
		items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public AbstractUIBParams getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False makes the list ask isEnabled for each row.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return isRowType(position);
	}

	@Override
	public int getViewTypeCount() {
		return paramsClasses.size();
	}

	@Override
	public int getItemViewType(int position) {
		return paramsClasses.indexOf(getItem(position).getClass());
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already holds its block in its tag; the list hands back only views of
		// the same type, so the block matches the params class.
		AbstractUIBlock block = convertView == null
				? UIBlocksContainer.createUIBlock(context, UIBlocksContainer.getBlockClass(getItem(position).getClass()))
				: (AbstractUIBlock) convertView.getTag();
		block.setParams(getItem(position));
		// Tagged on every call so that the view, once recycled, leads back to its block.
		block.getInflatedView().setTag(block);
		return block.getInflatedView();
	}
}

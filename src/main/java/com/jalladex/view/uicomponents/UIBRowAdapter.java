/*
 * Binds params to UI blocks for a RecyclerView. getItemViewType maps each params class to its
 * index in a list that only grows, onCreateViewHolder builds the block for the class at that
 * index, and bindItem hands the params to the block the holder keeps. Because entries are never
 * removed, a type keeps its meaning for the adapter's life.
 */
package com.jalladex.view.uicomponents;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.androidutils.view.uicomponents.recyclerview.RecyclerItemEvents;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBlock;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A RecyclerView adapter of UI-block params: each row is the block that its params class is nested
 * in. The params classes given to the constructor take the first view types; any other class gets
 * one when it first shows.
 */
public class UIBRowAdapter extends RecyclerItemEvents<AbstractUIBParams> {

	protected final Context context;
	/**
	 * The index is the view type; RecyclerView asks a position's type before creating a holder for
	 * it, so the class is listed by the time onCreateViewHolder reads it.
	 */
	private final List<Class<?>> paramsClasses = new ArrayList<>();

	@SafeVarargs
	public UIBRowAdapter(@NonNull Context context, Class<? extends AbstractUIBParams>... paramsClasses) {
		this.context = context;
		this.paramsClasses.addAll(Arrays.asList(paramsClasses));
	}

	@Override
	public int getItemViewType(int position) {
		Class<?> paramsClass = getItem(position).getClass();
		// Given A and B, the first item of class C is added here and gets type 2.
		if (!paramsClasses.contains(paramsClass)) paramsClasses.add(paramsClass);
		return paramsClasses.indexOf(paramsClass);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new BlockHolder(UIBlocksContainer.createUIBlock(context, UIBlocksContainer.getBlockClass(paramsClasses.get(viewType))));
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected void bindItem(@NonNull RecyclerView.ViewHolder holder, AbstractUIBParams params) {
		((AbstractUIBlock) ((BlockHolder) holder).block).setParams(params);
	}

	private static class BlockHolder extends RecyclerView.ViewHolder {

		/**
		 * Kept so that binding reaches the block, not only its view.
		 */
		final AbstractUIBlock<?> block;

		BlockHolder(AbstractUIBlock<?> block) {
			super(block.getInflatedView());
			this.block = block;
		}
	}
}

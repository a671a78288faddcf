/*
 * Lays out blocks vertically and creates them by reflection, either from a block class or from a
 * params object whose block class is found from where the params class is nested. Separators added
 * with separatorAfter are remembered with their block, and each measure copies the block's
 * visibility onto its separator. clearContent must be used rather than removeAllViews alone so
 * that map is emptied too. The static helpers also serve list adapters through getAsViewHolder.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/** A column of UI blocks, optionally with a separator after each that shows only when its block does. */
public class UIBlocksContainer extends LinearLayout {

	/** Each separator's block. */
	private final Map<View, View> separatedBlocks = new HashMap<>();

	/** How a block is added. */
	public static class UIBAddParams {
		/**
		 * False by default, so addUIBlockItem without add params adds no separator.
		 */
		boolean separatorAfter;

		public UIBAddParams setSeparatorAfter(boolean separatorAfter) {
			this.separatorAfter = separatorAfter;
			return this;
		}
	}

	public UIBlocksContainer(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Creates a block of the class, with no params bound yet. */
	public static <B extends AbstractUIBlock<?>> B createUIBlock(@NonNull Context context, @NonNull Class<B> blockClass) {
		try {
			// Every block class needs a public constructor taking only a Context; a missing or
			// failing one ends in IllegalArgumentException naming the class, with the cause
			// attached.
			return blockClass.getConstructor(Context.class).newInstance(context);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(blockClass.getName(), e);
		}
	}

	/** Creates the block that the params class is nested in and binds the params. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <B extends AbstractUIBlock<?>> B createUIBlock(@NonNull Context context, @NonNull AbstractUIBParams params) {
		AbstractUIBlock block = createUIBlock(context, getBlockClass(params.getClass()));
		block.setParams(params);
		return (B) block;
	}

	/** The block class that the params class, or the nearest params class it extends, is nested in. */
	@SuppressWarnings("unchecked")
	public static Class<? extends AbstractUIBlock<?>> getBlockClass(@NonNull Class<?> paramsClass) {
		// Climbs the superclasses until one is nested in a block class. UIBMyActivity.Params is
		// nested in UIBMyActivity and gives it at once; a params class declared elsewhere that
		// extends UIBTags.Params climbs one step and gives UIBTags. Every params class must reach
		// such a class somewhere up its chain.
		while (paramsClass.getEnclosingClass() == null || !AbstractUIBlock.class.isAssignableFrom(paramsClass.getEnclosingClass())) {
			paramsClass = paramsClass.getSuperclass();
		}
		return (Class<? extends AbstractUIBlock<?>>) paramsClass.getEnclosingClass();
	}

	public <B extends AbstractUIBlock<?>> B addUIBlockItem(@NonNull Context context, @NonNull Class<B> blockClass) {
		return addUIBlockItem(context, blockClass, new UIBAddParams());
	}

	public <B extends AbstractUIBlock<?>> B addUIBlockItem(@NonNull Context context, @NonNull Class<B> blockClass, @NonNull UIBAddParams addParams) {
		B block = createUIBlock(context, blockClass);
		addView(block.getInflatedView());
		if (addParams.separatorAfter) {
			View separator = createUIBlock(context, UIBHorizontalSeparator.class).getInflatedView();
			// Keyed by the separator, so each separator maps to the one block it follows.
			separatedBlocks.put(separator, block.getInflatedView());
			addView(separator);
		}
		return block;
	}

	/** A block may hide itself whenever it is bound, so its separator follows it before each measure. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Runs before the measure so a block hidden by its last bind takes its separator out in
		// the same layout pass: a GONE block gives a GONE separator.
		separatedBlocks.forEach((separator, block) -> separator.setVisibility(block.getVisibility()));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** Adds the block that shows the params. */
	public void addUIBlockItem(@NonNull Context context, @NonNull AbstractUIBParams params) {
		// No separator can be added on this path.
		addView(createUIBlock(context, params).getInflatedView());
	}

	/** Adds a view made elsewhere among the blocks. */
	public void addViewAsUIBlock(@NonNull View view) {
		addView(view);
	}

	/** Takes every block out. */
	public void clearContent() {
		removeAllViews();
		// Also drops the separator pairs, which would otherwise keep the removed views in the map
		// and update them on every measure.
		separatedBlocks.clear();
	}

	/** The list row's block showing the params: the convert view's own block when one is given, else a new one. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static AbstractUIBlock<?> getAsViewHolder(@NonNull Context context, @NonNull AbstractUIBParams params, @Nullable View convertView) {
		// A convert view must be the root of a block made here, whose tag holds that block; if it
		// belongs to another block class, the params are bound into the wrong block.
		AbstractUIBlock block = convertView == null ? createUIBlock(context, getBlockClass(params.getClass())) : (AbstractUIBlock) convertView.getTag();
		block.setParams(params);
		// Tags the root with its block so the next call that gets it as convert view finds the
		// block again.
		block.getInflatedView().setTag(block);
		return block;
	}
}

package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A column of UI blocks, optionally with a separator after each. */
public class UIBlocksContainer extends LinearLayout {

	/** How a block is added. */
	public static class UIBAddParams {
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
			return blockClass.getConstructor(Context.class).newInstance(context);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(blockClass.getName(), e);
		}
	}

	/** Creates the block that the params class is nested in and binds the params. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <B extends AbstractUIBlock<?>> B createUIBlock(@NonNull Context context, @NonNull AbstractUIBParams params) {
		Class<?> paramsClass = params.getClass();
		while (paramsClass.getEnclosingClass() == null || !AbstractUIBlock.class.isAssignableFrom(paramsClass.getEnclosingClass())) {
			paramsClass = paramsClass.getSuperclass();
		}
		AbstractUIBlock block = createUIBlock(context, (Class<AbstractUIBlock>) paramsClass.getEnclosingClass());
		block.setParams(params);
		return (B) block;
	}

	public <B extends AbstractUIBlock<?>> B addUIBlockItem(@NonNull Context context, @NonNull Class<B> blockClass) {
		return addUIBlockItem(context, blockClass, new UIBAddParams());
	}

	public <B extends AbstractUIBlock<?>> B addUIBlockItem(@NonNull Context context, @NonNull Class<B> blockClass, @NonNull UIBAddParams addParams) {
		B block = createUIBlock(context, blockClass);
		addView(block.getInflatedView());
		if (addParams.separatorAfter) {
			addView(createUIBlock(context, UIBHorizontalSeparator.class).getInflatedView());
		}
		return block;
	}
}

/*
 * Base of every block's params: it keeps the context for resolving resources, the click listener
 * that AbstractUIBlock.setParams applies, and an optional object read back through a static
 * getter. Setters return this so calls chain.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * What a UI block shows. Each block class nests its own {@code Params}, so the params name the
 * block that shows them. Params may carry the object they were built from.
 */
public abstract class AbstractUIBParams {

	protected final Context context;
	/**
	 * Package-private so AbstractUIBlock can read it without a getter.
	 */
	@Nullable
	View.OnClickListener onClickListener;
	@Nullable
	private Object associatedObject;

	protected AbstractUIBParams(@NonNull Context context) {
		this.context = context;
	}

	public AbstractUIBParams setOnClickListener(@Nullable View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		return this;
	}

	public AbstractUIBParams setAssociatedObject(@Nullable Object associatedObject) {
		this.associatedObject = associatedObject;
		return this;
	}

	@Nullable
	public static Object getAssociatedObject(@Nullable AbstractUIBParams params) {
		// Null params give null, so callers need not check first.
		return params == null ? null : params.associatedObject;
	}
}

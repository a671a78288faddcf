/*
 * Base of every UI block: the subclass gives a layout id, and setParams applies the shared click
 * handling before the subclass's bind, so subclasses deal with content only.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

/** A piece of a page built from its params: it inflates its layout once and binds each params set. */
public abstract class AbstractUIBlock<P extends AbstractUIBParams> {

	protected final Context context;
	protected final View view;

	protected AbstractUIBlock(@NonNull Context context, @LayoutRes int layoutId) {
		this.context = context;
		// A parent is given only so that the layout keeps its own size.
		this.view = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
	}

	public View getInflatedView() {
		return view;
	}

	public void setParams(@NonNull P params) {
		view.setOnClickListener(params.onClickListener);
		// A null listener does not reset clickability, so it is set from the params on each bind;
		// a reused view would otherwise stay clickable.
		view.setClickable(params.onClickListener != null);
		bind(params);
	}

	protected abstract void bind(@NonNull P params);
}

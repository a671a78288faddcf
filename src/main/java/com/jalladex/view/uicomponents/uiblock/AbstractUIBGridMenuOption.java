/*
 * Base for grid menu options: the block inflates its layout, and its Params turn a click action
 * into the view's click listener.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.jalladex.androidutils.view.listeners.ClickAction;

/** An option of a grid menu ({@link UIBGridMenu}): a tap runs its click action. */
public abstract class AbstractUIBGridMenuOption<P extends AbstractUIBGridMenuOption.Params> extends AbstractUIBlock<P> {

	protected AbstractUIBGridMenuOption(@NonNull Context context, @LayoutRes int layoutId) {
		super(context, layoutId);
	}

	public abstract static class Params extends AbstractUIBParams {

		protected Params(@NonNull Context context) {
			super(context);
		}

		public Params setOnClickAction(@NonNull ClickAction clickAction) {
			// The ClickAction is stored as the view's click listener; the Params return type lets
			// a chain continue on these params.
			setOnClickListener(clickAction);
			return this;
		}
	}
}

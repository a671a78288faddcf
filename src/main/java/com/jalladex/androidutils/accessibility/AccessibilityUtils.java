/*
 * Sets what accessibility services read of views: importance levels mapped to the platform's
 * constants, labels from string resources or plain text, and a reading order that links each view
 * to the one before it.
 */
package com.jalladex.androidutils.accessibility;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/** What accessibility services read of views. */
public final class AccessibilityUtils {

	private AccessibilityUtils() {
	}

	/** Whether accessibility services see a view: as Android decides, not the view, or nothing of it and its children. */
	public enum Importance {
		AUTO(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO),
		NO(View.IMPORTANT_FOR_ACCESSIBILITY_NO),
		NO_HIDE_DESCENDANTS(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

		/**
		 * The platform constant that setImportance passes to setImportantForAccessibility.
		 */
		final int value;

		Importance(int value) {
			this.value = value;
		}
	}

	public static void setImportance(@NonNull View view, @NonNull Importance importance) {
		view.setImportantForAccessibility(importance.value);
	}

	/** Sets the label read for the view; a layout without the view (null) is left as it is. */
	public static void setContentDescription(@Nullable View view, @StringRes int label) {
		// The string is resolved with the view's own context.
		if (view != null) view.setContentDescription(view.getContext().getString(label));
	}

	public static void setContentDescription(@NonNull View view, String label) {
		view.setContentDescription(label);
	}

	/** Has accessibility services read the root's views with the ids one after the other, in the order given. */
	public static void setTraversalOrder(@NonNull View root, @NonNull int[] viewIds) {
		// Starts at 1, linking each view after its predecessor: ids {a, b, c} make b follow a and
		// c follow b. The first id gets no link, and an array of zero or one id changes nothing.
		for (int i = 1; i < viewIds.length; i++) {
			// Every id after the first must name a view under root, or the call is made on null
			// and throws.
			root.findViewById(viewIds[i]).setAccessibilityTraversalAfter(viewIds[i - 1]);
		}
	}
}

package com.jalladex.androidutils.accessibility;

import android.view.View;

import androidx.annotation.NonNull;

/** Accessibility settings of views. */
public final class AccessibilityUtils {

	private AccessibilityUtils() {
	}

	/** Whether accessibility services read a view. */
	public enum Importance {
		NO(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

		final int value;

		Importance(int value) {
			this.value = value;
		}
	}

	public static void setImportance(@NonNull View view, @NonNull Importance importance) {
		view.setImportantForAccessibility(importance.value);
	}
}

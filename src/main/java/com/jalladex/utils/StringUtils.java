package com.jalladex.utils;

import androidx.annotation.Nullable;

public final class StringUtils {

	private StringUtils() {
	}

	public static boolean isNullOrEmpty(@Nullable String text) {
		return text == null || text.isEmpty();
	}
}

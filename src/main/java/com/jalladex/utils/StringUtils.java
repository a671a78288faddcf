/*
 * Groups static text helpers built on the JDK: null-safe checks, joining and accent-free
 * normalizing.
 */
package com.jalladex.utils;

import androidx.annotation.Nullable;

import java.text.Normalizer;
import java.util.Locale;
import java.util.Objects;

public final class StringUtils {

	private StringUtils() {
	}

	public static boolean isNullOrEmpty(@Nullable String text) {
		return text == null || text.isEmpty();
	}

	public static boolean objectsEqual(@Nullable Object first, @Nullable Object second) {
		return Objects.equals(first, second);
	}

	/** The texts with the separator between each two. */
	public static String join(Iterable<String> texts, String separator) {
		return String.join(separator, texts);
	}

	/** The text in lower case without accents, for comparing texts the way a reader would. */
	public static String normalize(String text) {
		// NFD splits "É" into "E" plus a combining accent, removing \p{M} drops the accent, and
		// lower-casing gives "e". Locale.ROOT keeps the casing the same whatever the device
		// locale.
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}

	/** The epoch milliseconds of a time in UTC, as the web service counts; epoch times are UTC already, so unchanged. */
	public static long toUtcMillis(long epochMillis) {
		return epochMillis;
	}
}

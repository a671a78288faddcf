/*
 * Receives one result, which the caller may pass as null.
 */
package com.jalladex.utils;

import androidx.annotation.Nullable;

public interface ResultCallback<T> {
	void result(@Nullable T result);
}

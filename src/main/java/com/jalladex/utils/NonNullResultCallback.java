/*
 * Receives one result that the caller promises is not null.
 */
package com.jalladex.utils;

import androidx.annotation.NonNull;

public interface NonNullResultCallback<T> {
	void result(@NonNull T result);
}

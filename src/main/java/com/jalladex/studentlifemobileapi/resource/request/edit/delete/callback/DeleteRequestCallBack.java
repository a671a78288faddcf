/*
 * Turns a delete's answer into one success flag.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.request.RequestCallBack;

/**
 * A delete answers with no body, so by default the outcome is reduced to success (a 2xx status).
 */
public abstract class DeleteRequestCallBack<T> extends RequestCallBack<T> {

	@Override
	public void requestResult(@Nullable T result, int statusCode, String errorMessage) {
		// Only 200 to 299 succeed: 204 gives true, while 404, or the -1 of no answer, gives false.
		requestResult(statusCode >= 200 && statusCode < 300);
	}

	public void requestResult(boolean success) {
	}
}

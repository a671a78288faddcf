/*
 * Gives each request one handler object. deliver passes the answer through the requestResult
 * overloads and then opens a one-shot latch, so another thread can wait for the answer with
 * waitForRequestCompletion.
 */
package com.jalladex.studentlifemobileapi.resource.request;

import androidx.annotation.Nullable;

import java.util.concurrent.CountDownLatch;

/**
 * Receives the answer of one web-service request, on the client's background thread. The status
 * is the HTTP status, or -1 when no answer came; the result is null unless the status is 2xx.
 */
public abstract class RequestCallBack<T> {

	private final CountDownLatch completion = new CountDownLatch(1);

	/** Called by the client once per request: hands the answer on, then releases any waiter. */
	public final void deliver(@Nullable T result, int statusCode, String errorMessage) {
		try {
			requestResult(result, statusCode, errorMessage);
		} finally {
			// Placed in finally, so a handler that throws still releases the waiter; the latch
			// opens once and stays open.
			completion.countDown();
		}
	}

	protected void requestResult(@Nullable T result, int statusCode, String errorMessage) {
		requestResult(result);
	}

	protected void requestResult(@Nullable T result) {
	}

	/** Blocks the calling thread until the answer was handed on. */
	public void waitForRequestCompletion() {
		try {
			completion.await();
		} catch (InterruptedException e) {
			// Keeps the interrupt flag set and returns, possibly before the answer has come.
			Thread.currentThread().interrupt();
		}
	}
}

package com.tencent.qqlive.fancircle.http;

import java.util.concurrent.Future;

/**
 * A request FanCircleHttpClient has sent. Cancelling it keeps its callback from hearing the result.
 */
public class HttpRequestHandle {

	volatile boolean cancelled;
	Future<?> future;

	public boolean cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		return future == null || future.cancel(mayInterruptIfRunning);
	}

	public boolean isCancelled() {
		return cancelled;
	}
}

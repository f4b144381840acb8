/*
 * Wraps a queued effect task so the page-finished handler can post it with a delay; run only
 * forwards to the wrapped task.
 */
package com.tencent.qqlive.ona.live.flyanim;

class DelayedRunnable implements Runnable {
	final GiftWebViewClient webClient;
	final Runnable task;

	DelayedRunnable(final GiftWebViewClient webClient, final Runnable task) {
		this.webClient = webClient;
		this.task = task;
	}

	@Override
	public void run() {
		task.run();
	}
}

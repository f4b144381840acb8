package com.tencent.qqlive.ona.base;

import java.util.concurrent.ThreadFactory;

/* Thread factory for thread pool executor. */
final class InitThreadFactory
	implements ThreadFactory {
	@Override
	public Thread newThread(Runnable runnable) {
		return new Thread(null, runnable, "init-thread", 512 * 1024);
	}
}

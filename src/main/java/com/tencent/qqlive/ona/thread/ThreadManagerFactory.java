/*
 * Creates executor threads named thread-manager-N from ThreadPoolManager.threadCounter, each
 * asking for a 512 KB stack, and keeps the owning manager.
 */
package com.tencent.qqlive.ona.thread;

import java.util.concurrent.ThreadFactory;

class ThreadManagerFactory implements ThreadFactory {
	ThreadManagerFactory(ThreadPoolManager manager) {
		this.manager = manager;
	}

	public Thread newThread(Runnable r) {
		return new Thread(null, r,
				"thread-manager-" + ThreadPoolManager.threadCounter.getAndIncrement(),
				512 * 1024);
	}

	final ThreadPoolManager manager;
}

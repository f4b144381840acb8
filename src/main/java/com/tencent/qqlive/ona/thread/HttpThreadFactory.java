/*
 * Names pool threads Http-Thread-1, Http-Thread-2 and so on, asking for a 512 KB stack each.
 */
package com.tencent.qqlive.ona.thread;

import java.util.concurrent.ThreadFactory;

final class HttpThreadFactory implements ThreadFactory {
	
	public Thread newThread(Runnable r) {
		return new Thread(null, r, "Http-Thread-" + ThreadPoolManager.httpThreadCounter.getAndIncrement(), 512 * 1024);
	}
}

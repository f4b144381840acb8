/*
 * Runs offline ad tasks on one shared pool of two threads, built on first use and rebuilt after
 * shutdown. Callers use execute or ensureExecutor to get a live pool, shutdownIfIdle to stop it
 * only when nothing is queued, and isRunning to check it before starting new work.
 */
package com.tencent.ads.offline;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 广告执行器
 */
public class OfflineExecutor {

	/**
	 * Singleton. The pool is created by ensureExecutor, which execute also calls.
	 */
	private static final OfflineExecutor instance = new OfflineExecutor();

	private ThreadPoolExecutor executor;

	public static OfflineExecutor getInstance() {
		return instance;
	}

	private OfflineExecutor() {

	}

	public synchronized void execute(Runnable runnable) {
		if (runnable != null) {
			ensureExecutor();
			executor.execute(runnable);
		}
	}

	public synchronized void ensureExecutor() {
		if (executor == null || executor.isShutdown()) {
			// At most 20 tasks wait in the queue. When it is full, DiscardOldestPolicy drops the
			// oldest waiting task to make room for the new one.
			executor = new ThreadPoolExecutor(2, 2, 2, TimeUnit.SECONDS,
					new ArrayBlockingQueue<Runnable>(20),
					new ThreadPoolExecutor.DiscardOldestPolicy());
		}
	}

	public synchronized void shutdownIfIdle() {
		try {
			if (executor != null && !executor.isShutdown() && executor.getQueue() != null
					&& executor.getQueue().isEmpty()) {
				executor.shutdown();
			}
		}
		catch (Throwable e) {
		}
	}

	public boolean isRunning() {
		try {
			return !(executor == null || executor.isShutdown());
		}
		catch (Throwable e) {
		}
		return true;
	}
}

/*
 * Holds a fixed pool of ten named HTTP threads, public as threadPool, and a lazily built singleton
 * executor reached through getInstance. The constructor must set threadCounter before building the
 * executor, because its factory reads the counter for each new thread.
 */
package com.tencent.qqlive.ona.thread;

import com.tencent.qqlive.ona.manager.RefreshNotifier;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {
	public static final ExecutorService threadPool = Executors.newFixedThreadPool(10, new HttpThreadFactory());
	static final AtomicInteger httpThreadCounter = new AtomicInteger(1);
	
	private static volatile ThreadPoolManager instance;
	private static ThreadPoolExecutor executor;

	private ThreadPoolManager() {

		threadCounter = new AtomicInteger(1);
		
		// With a SynchronousQueue each task is handed straight to a thread, so a new thread starts
		// whenever none is idle; threads beyond the two core ones end after 2 s idle.
		executor = new	ThreadPoolExecutor(
				2,
				Integer.MAX_VALUE,
				2L,
				TimeUnit.SECONDS,
				new SynchronousQueue<Runnable>(),
				new ThreadManagerFactory(this));
	}

	public static ThreadPoolManager getInstance() {
		if (instance == null) {
			synchronized (ThreadPoolManager.class) {
				if (instance == null) {
					instance = new ThreadPoolManager();
				}
			}
		}
		return instance;
	}

	public void execute(Runnable task) {
		try {
			executor.execute(task);
		} catch (OutOfMemoryError e) {
			// If starting a thread runs out of memory the task is dropped; listeners are notified
			// and a collection is requested.
			RefreshNotifier.getInstance().notifyListeners();
			System.gc();
		}
	}
	
	public ThreadPoolExecutor getExecutor() {
		return executor;
	}
	
	static AtomicInteger threadCounter;
}

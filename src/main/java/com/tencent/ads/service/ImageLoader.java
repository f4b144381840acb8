package com.tencent.ads.service;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片下载工具。包含队列及线程池，可以下载并回调图片
 * <p>
 * 图片请求封装到 {@link ImageRequest2} 对象中，在 Load 的过程中把构造出一个
 * {@link ImageLoadRunnable} ，放入线程池中执行。
 */
public class ImageLoader {

	private static final ImageLoader INSTANCE = new ImageLoader();

	private ThreadPoolExecutor executor;
	private Queue<ImageRequest2> pendingQueue;

	private ImageLoader() {}

	public static synchronized ImageLoader getInstance() {
		return INSTANCE;
	}

	private void cancelPending() {
		if (pendingQueue != null) {
			for (ImageRequest2 request : pendingQueue) {
				request.cancel();
			}
			pendingQueue = null;
		}
	}

	/**
	 * 发起一个加载图片的请求
	 * 
	 * @param request 请求
	 */
	public synchronized void load(ImageRequest2 request) {
		if (pendingQueue == null) {
			pendingQueue = new ConcurrentLinkedQueue<ImageRequest2>();
		}
		pendingQueue.offer(request);

		if (executor == null || executor.isShutdown()) {
			// At most 3 threads and 10 queued tasks. When the queue is full, the oldest queued
			// task is dropped, and its request never loads or calls back. A shut-down pool is
			// replaced on the next load.
			executor = new ThreadPoolExecutor(
					1, 3, 2L, TimeUnit.SECONDS,
					new ArrayBlockingQueue<Runnable>(10),
					new ThreadPoolExecutor.DiscardOldestPolicy());
		}
		ImageLoadRunnable r = new ImageLoadRunnable(this, request);
		executor.execute(r);
	}

	public synchronized void shutdown() {
		// Cancels every request loaded since the last shutdown, then interrupts running tasks.
		cancelPending();
		if (executor != null) {
			executor.shutdownNow();
		}
	}
}

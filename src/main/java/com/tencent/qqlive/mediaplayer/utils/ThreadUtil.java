package com.tencent.qqlive.mediaplayer.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Threads of the player SDK: a pool for network and report work, one shared looper thread and
 * the main thread.
 */
public class ThreadUtil {

	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(2, 4, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());

	private static HandlerThread mLooperThread = null;
	private static Handler mMainHandler = null;

	public static synchronized Looper getThreadLooper() {
		if (mLooperThread == null) {
			mLooperThread = new HandlerThread("TVK_ThreadUtil");
			mLooperThread.start();
		}
		return mLooperThread.getLooper();
	}

	private static synchronized Handler getMainHandler() {
		if (mMainHandler == null) {
			mMainHandler = new Handler(Looper.getMainLooper());
		}
		return mMainHandler;
	}

	public static void postRunnableOnMainThread(Runnable r) {
		getMainHandler().post(r);
	}

	public static void postDelayRunnableOnMainThread(Runnable r, long delay) {
		getMainHandler().postDelayed(r, delay);
	}
}

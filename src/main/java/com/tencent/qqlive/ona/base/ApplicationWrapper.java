/*
 * Installs itself as the process-wide uncaught exception handler before the parent application
 * starts, and keeps the earlier handler so that crashes can still be passed on to it.
 * Memory-pressure callbacks, and any OutOfMemoryError thrown off the main thread, all run
 * clearMemory, which requests a collection, empties the Fresco memory caches and notifies refresh
 * listeners. MultiDex is installed in attachBaseContext, which runs before onCreate.
 */
package com.tencent.qqlive.ona.base;

import android.content.Context;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.qqlive.ona.manager.RefreshNotifier;

import java.lang.Thread.UncaughtExceptionHandler;

public class ApplicationWrapper extends QQLiveApplication implements UncaughtExceptionHandler{
	private UncaughtExceptionHandler defaultExceptionHandler;
	
	@Override
	public void onCreate() {
		// The earlier handler is read before this one replaces it. Doing so before super.onCreate
		// means exceptions thrown during the parent's startup are handled here too.
		defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		super.onCreate();
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// An OutOfMemoryError off the main thread is not passed on after caches are freed. The
			// thread that threw it still ends.
			if (ex instanceof OutOfMemoryError && thread != Looper.getMainLooper().getThread()){
				clearMemory();
				ex.printStackTrace();
				return;
			}
		} catch (Throwable e) {
			//ignore
		}
		
		if (defaultExceptionHandler != null) {
			defaultExceptionHandler.uncaughtException(thread, ex);
		}
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		android.support.multidex.MultiDex.install( this);
	}
	
	/**
	 * 申请清理内存
	 */
	private void clearMemory() {
		System.gc();
		Fresco.getImagePipeline().clearMemoryCaches();
		RefreshNotifier.getInstance().notifyListeners();
	}
	
	@Override
	public void onTrimMemory(int level) {
		clearMemory();
		super.onTrimMemory(level);
	}
	
	@Override
	public void onLowMemory() {
		clearMemory();
		super.onLowMemory();
	}
}

/*
 * Lazily starts one looper thread that owns the shared LoadRequestProcessor. getInstance blocks
 * until run has prepared the Looper and created the Handler, which serves as a readiness flag, so
 * getProcessor does not return before the processor is assigned.
 */
package com.tencent.qqlive.fancircle.baseloader;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.StackTraceUtils;

/**
 * 请求处理线程
 *
 */
public class LoadManagerThread extends Thread{
	
	private static LoadManagerThread instance;
	
	private LoadRequestProcessor processor;
	private Handler handler;
	
	public static synchronized LoadManagerThread getInstance(){
		if(instance == null){
			instance = new LoadManagerThread();
			instance.start();

			synchronized(instance){
				// Looped because wait can return early. An interruption is logged and waiting
				// continues.
				while(instance.handler == null){
					try {
						//等待Handler创建完成
						instance.wait();
					} catch (InterruptedException e) {
						AppLog.error("mangerThread",StackTraceUtils.getStackTraceString(e));
					}
				}
			}
		}
		return instance;
	}
	
	private LoadManagerThread(){
		super("ManagerThread");
	}

	@Override
	public void run() {
		// Must come before new Handler(), which binds to the current thread's Looper.
		Looper.prepare();
		processor = new LoadRequestProcessor();
		synchronized(this){
			handler = new Handler();
			this.notifyAll();
		}

		Looper.loop();
	}

	
	public static LoadRequestProcessor getProcessor(){
		return getInstance().processor;
	}

}

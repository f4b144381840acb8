/*
 * Holds LoadFinishListeners and delivers load results to them on the main thread by posting a
 * DelayedLoadTask to a Handler on the main looper.
 */
package com.tencent.qqlive.ona.model.loader;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.ona.base.WeakRefList;

public abstract class DelayedLoadModel extends ModelBase {
	// ////////////////////////////////////////////////////////////////////////////////
	// 延迟加载
	protected Handler mainHandler = new Handler(Looper.getMainLooper());
	WeakRefList<LoadFinishListener> listeners = new WeakRefList<LoadFinishListener>();

	public void addListener(LoadFinishListener listener) {
		listeners.add(listener);
	}

	public void removeListener(LoadFinishListener listener) {
		listeners.remove(listener);
	}

	/** 加载完成，通知 **/
	protected void postLoadFinish(DelayedLoadModel source, int errCode, boolean isFirstPageRequest, boolean hasNextPage, int delay) {
		synchronized (this) {
			// The task copies the arguments now; the listeners are read only when it runs on the
			// main thread, delay ms later.
			mainHandler.postDelayed(new DelayedLoadTask(this, source, errCode, isFirstPageRequest, hasNextPage), delay);
		}
	}

	public void notifyLoadFinish(DelayedLoadModel source, int errCode, boolean isFirstPageRequest, boolean hasNextPage){
		// Even with no delay the call is posted, so listeners run later on the main thread and
		// never inside the caller's stack.
		postLoadFinish(source, errCode, isFirstPageRequest, hasNextPage, 0);
	}

}

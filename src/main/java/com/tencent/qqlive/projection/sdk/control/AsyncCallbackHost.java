/*
 * Base for the request helpers below. Results go to registered ResultListener objects on the
 * Android main thread, because a DelayedResult is posted to a Handler bound to the main looper.
 */
package com.tencent.qqlive.projection.sdk.control;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.ona.base.WeakRefList;

public class AsyncCallbackHost {
    protected Handler mainHandler;
    WeakRefList<ResultListener> listeners;

    public AsyncCallbackHost() {
        mainHandler = new Handler(Looper.getMainLooper());
        listeners = new WeakRefList<>();
    }

    public void addListener(ResultListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ResultListener listener) {
        listeners.remove(listener);
    }
    
    /**
     * The listener list is read when the posted runnable runs, not here. A listener added before
     * then still receives this result.
     */
    protected void postResult(AsyncCallbackHost target, int errCode, int delayMillis) {
        synchronized (this) {
            DelayedResult result = new DelayedResult(this, target, errCode);
            mainHandler.postDelayed(result, delayMillis);
        }
    }
    
    protected void notifyResult(AsyncCallbackHost target, int errCode) {
        postResult(target, errCode, 0);
    }

}

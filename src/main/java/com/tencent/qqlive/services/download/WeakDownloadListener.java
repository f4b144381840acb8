/*
 * Holds a listener weakly and delivers state changes on the looper of the thread that created this
 * wrapper, or on DownloadCallbacks.defaultHandler when that thread has no looper. A notification
 * is dropped if the listener has already been collected.
 */
package com.tencent.qqlive.services.download;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

class WeakDownloadListener {

    Handler handler;

    WeakReference<DownloadStateListener> listenerRef;

    WeakDownloadListener(DownloadStateListener listener) {
        this.listenerRef = new WeakReference<>(listener);
        Looper looper = Looper.myLooper();
        if (looper == null) {
            this.handler = DownloadCallbacks.defaultHandler;
        } else {
            this.handler = new Handler(looper);
        }
    }

    DownloadStateListener getListener() {
        return this.listenerRef != null ? this.listenerRef.get() : null;
    }

    void notifyDownloadStateChanged(String taskUrl, String packageName, int state, int progress, String cbParam) {
        DownloadStateListener listener = this.listenerRef.get();
        if (listener != null) {
            this.handler.post(new StateChangeTask(this, listener, taskUrl, packageName, state, progress, cbParam));
        }
    }
}

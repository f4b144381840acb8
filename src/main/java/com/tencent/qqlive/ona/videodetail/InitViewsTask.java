/*
 * Runnable that ensureView posts to the main thread. It builds the fragment's views, then wakes
 * the thread waiting on the fragment's monitor.
 */
package com.tencent.qqlive.ona.videodetail;

import com.tencent.qqlive.ona.utils.AppLog;

class InitViewsTask implements Runnable {
    final CachedVideoDetailFragment fragment;

    InitViewsTask(CachedVideoDetailFragment cachedVideoDetailFragment) {
        this.fragment = cachedVideoDetailFragment;
    }

    @Override
    public void run() {
        AppLog.info("CachedVideoDetailFragment", "initViews:" + this);
        this.fragment.initViews();
        AppLog.info("TAG", "initViews after:" + this.fragment.player);
        // notifyAll must hold the fragment's monitor. It still runs when initViews fails, because
        // initViews catches its own errors.
        synchronized (this.fragment) {
            this.fragment.notifyAll();
        }
    }
}

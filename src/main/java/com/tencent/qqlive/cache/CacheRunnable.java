/*
 * Runs a task's background work on the cache thread. It builds the cache only when the task still
 * wants one, then always hands the listener notification to the main thread.
 */
package com.tencent.qqlive.cache;

import com.tencent.qqlive.ona.utils.AppLog;

class CacheRunnable implements Runnable {

    final CacheTask task;

    CacheRunnable(CacheTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AppLog.info(task.getTaskName(), "notify mCacheRunnable");
        try {
            if (task.shouldCache()) {
                task.createCache();
            }
        } finally {
            // This is in finally so listeners are notified even when shouldCache was false or
            // createCache threw.
            task.pool.post(task.notifyRunnable);
        }
    }
}

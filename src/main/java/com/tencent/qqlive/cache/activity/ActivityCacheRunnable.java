/*
 * Deferred step that, when run, removes the given activity from the listener list of the given
 * recyclable cache.
 */
package com.tencent.qqlive.cache.activity;

import com.tencent.qqlive.cache.RecyclableCache;

class ActivityCacheRunnable implements Runnable{
    final CacheableActivity activity;
    final RecyclableCache task;

    ActivityCacheRunnable(CacheableActivity activity, RecyclableCache task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        task.removeListener(activity);
    }
}

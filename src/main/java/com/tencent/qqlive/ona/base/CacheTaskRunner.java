/*
 * Runnable that calls preCacheImmediateAll on the TaskFactory singleton when run.
 */
package com.tencent.qqlive.ona.base;

import com.tencent.qqlive.cache.TaskFactory;

final class CacheTaskRunner implements Runnable {
    @Override
    public void run() {
        TaskFactory.getInstance().preCacheImmediateAll();
    }
}

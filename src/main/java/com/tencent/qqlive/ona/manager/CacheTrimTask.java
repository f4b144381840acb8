/*
 * Trims the model cache down to 5 non-dirty strong entries while holding the singleton's lock;
 * ModelCache posts it to the main thread from onRefresh.
 */
package com.tencent.qqlive.ona.manager;

class CacheTrimTask implements Runnable {
    final ModelCache cache;

    CacheTrimTask(ModelCache cache) {
        super();
        this.cache = cache;
    }

    @Override
    public void run() {
        synchronized (ModelCache.instance) {
            cache.trimTo(5);
        }
    }
}

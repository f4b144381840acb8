/*
 * Names each thread "AsyncTask image#N", where N counts up from 1 across all threads made by this
 * factory instance, and asks for a 131072-byte stack for each thread.
 */
package com.tencent.qqlive.fancircle.image.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class AsyncTaskThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber;

    AsyncTaskThreadFactory() {
        super();
        this.threadNumber = new AtomicInteger(1);
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        return new Thread(null, runnable, "AsyncTask image#" + this.threadNumber.getAndIncrement(), 131072L);
    }
}

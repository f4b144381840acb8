package com.tencent.image;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects submitted values and hands them over in one batch when it runs; subclasses decide when
 * it runs (scheduleRefresh), at the latest after their minimum interval.
 */
abstract class ThrottledBatchTask<T> implements Runnable {
    private final List<T> pending = new ArrayList<T>();

    public void submit(T[] values) {
        synchronized (pending) {
            pending.addAll(Arrays.asList(values));
        }
        scheduleRefresh();
    }

    @Override
    public void run() {
        List<T> batch;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            batch = new ArrayList<T>(pending);
            pending.clear();
        }
        processBatch(batch);
    }

    protected abstract void processBatch(List<T> values);

    protected abstract void scheduleRefresh();
}

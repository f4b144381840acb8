/*
 * Batches weak references to URLDrawable objects. processBatch asks each one that is still
 * reachable to update its frame state. scheduleRefresh runs the batch at once when more than 100
 * ms have passed since the last run, or else reposts itself on URLDrawable's UI handler for the
 * rest of that gap.
 */
package com.tencent.image;

import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.List;

class DrawableRefreshQueue extends ThrottledBatchTask<WeakReference<URLDrawable>> {

    final URLDrawable drawable;
    private long lastRunTime = 0;

    DrawableRefreshQueue(URLDrawable drawable) {
        super();
        this.drawable = drawable;
    }

    @Override
    protected void processBatch(List<WeakReference<URLDrawable>> values) {
        for (WeakReference<URLDrawable> ref : values) {
            if (ref != null) {
                URLDrawable drawable = ref.get();
                if (drawable != null) {
                    drawable.updateFrameState();
                }
            }
        }
        // Stamped after the batch as well, so the 100 ms spacing counts from when the work ended.
        lastRunTime = SystemClock.uptimeMillis();
    }

    @Override
    protected void scheduleRefresh() {
        // 这里对更新事件进行缓冲处理，相邻2次更新的最小间隔是100ms
        long ts = SystemClock.uptimeMillis();
        if (lastRunTime == 0 || ts - lastRunTime > 100) {
            run();
            lastRunTime = ts;
        } else {
            // Remaining part of the 100 ms gap: with the last run at 1000 and now 1040, it waits
            // 60 ms.
            long wait = 100 - (ts - lastRunTime);
            URLDrawable.uiHandler.postDelayed(this, wait);
        }
    }

}

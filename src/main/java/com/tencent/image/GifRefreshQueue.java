/*
 * Batches weak references to GifDecoder objects. processBatch lets each decoder that is still
 * reachable commit its decoded frame through onDecodeFinished. scheduleRefresh runs the batch at
 * once when more than 100 ms have passed since the last run, or otherwise reposts itself on
 * GifDecoder's UI handler for the remainder.
 */
package com.tencent.image;

import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.List;

class GifRefreshQueue extends ThrottledBatchTask<WeakReference<GifDecoder>> {

    final GifDecoder decoder;
    private long lastRunTime = 0;

    GifRefreshQueue(GifDecoder decoder) {
        super();
        this.decoder = decoder;
    }

    @Override
    protected void processBatch(List<WeakReference<GifDecoder>> values) {
        for (WeakReference<GifDecoder> ref : values) {
            if (ref != null) {
                GifDecoder decoder = ref.get();
                if (decoder != null) {
                    decoder.onDecodeFinished();
                }
            }
        }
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
            // With the last run at 2000 and now 2030, it waits 70 ms.
            long wait = 100 - (ts - lastRunTime);
            GifDecoder.uiHandler.postDelayed(this, wait);
        }
    }

}

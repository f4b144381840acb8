/*
 * Provides a polling loop for subclasses: run calls onStart once and then onTick every 100 ms
 * until stop clears the running flag. Any exception, including an interrupt during sleep, ends the
 * loop and is reported through PingHelper.
 */
package com.tencent.ads.view;

import com.tencent.ads.service.PingHelper;
import com.tencent.ads.utility.AdLog;

abstract class AdViewCountDownTask implements java.lang.Runnable {
    /**
     * Volatile so that a stop from another thread is seen by the loop without locking.
     */
    private volatile boolean running;
    final AdView owner;

    public void run() {
        // Set at the start of run, so a stop made before run begins has no effect.
        running = true;
        onStart();
        try {
            // onTick runs before each sleep, so the first tick happens right after onStart and the
            // loop ends at most about 100 ms after stop.
            for (; running; Thread.sleep(100L)) {
                onTick();
            }

            AdLog.d("CountDownRunnable FINISH");
        } catch (Exception exception) {
            PingHelper.reportException(exception, "CountDownRunnable");
            exception.printStackTrace();
        }
    }

    public synchronized void stop() {
        running = false;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    protected abstract void onStart();

    protected abstract void onTick();

    AdViewCountDownTask(AdView adview) {
        super();
        owner = adview;
    }
}

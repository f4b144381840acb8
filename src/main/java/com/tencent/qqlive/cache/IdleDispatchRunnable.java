/*
 * Runs on the main thread after the executeIdle delay and registers a one-shot idle handler there.
 * The wrapped task then reaches the cache thread only once the main queue goes idle; delayMs is
 * used only for logging.
 */
package com.tencent.qqlive.cache;

import android.os.Looper;

import com.tencent.qqlive.ona.utils.AppLog;

class IdleDispatchRunnable implements Runnable {

    final ObjectPool pool;

    final Runnable task;

    final int delayMs;

    IdleDispatchRunnable(ObjectPool pool, Runnable task, int delayMs) {
        this.pool = pool;
        this.task = task;
        this.delayMs = delayMs;
    }

    @Override
    public void run() {
        AppLog.info("ObjectPoll", "addIdleHandler:runnable" + task + ",delay:" + delayMs);
        Looper.myQueue().addIdleHandler(new IdleQueueListener(this));
    }
}

/*
 * Posted to the main thread after each cache run; it visits the task's listener list with a
 * CreatedNotifier so each listener gets onCacheCreated.
 */
package com.tencent.qqlive.cache;

import com.tencent.qqlive.ona.utils.AppLog;

class NotifyCreatedRunnable implements Runnable {

    final CacheTask task;

    NotifyCreatedRunnable(CacheTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AppLog.info(task.getTaskName(), "notify onCacheCreated");
        task.listeners.visitAll(new CreatedNotifier(this));
    }
}

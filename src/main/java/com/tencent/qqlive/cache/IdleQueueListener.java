/*
 * Idle handler that posts the task to the pool's cache thread when the main queue goes idle.
 * Returning false removes it, so each registration forwards the task once.
 */
package com.tencent.qqlive.cache;

import android.os.MessageQueue;

import com.tencent.qqlive.ona.utils.AppLog;

class IdleQueueListener implements MessageQueue.IdleHandler {

    final IdleDispatchRunnable dispatch;

    IdleQueueListener(IdleDispatchRunnable dispatch) {
        this.dispatch = dispatch;
    }

    @Override
    public boolean queueIdle() {
        dispatch.pool.cacheThread.post(dispatch.task);
        AppLog.info("ObjectPoll", "queueIdle:runnable" + dispatch.task + ",delay:" + dispatch.delayMs);

        return false;
    }
}

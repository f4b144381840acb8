/*
 * Implements TaskQueueListener with empty bodies: both response callbacks return false, and the
 * request and status callbacks do nothing.
 */
package com.tencent.qqlive.ona.manager;

import com.qq.taf.jce.JceStruct;

public class NoOpRequestCallback implements TaskQueueListener {
    @Override
    public boolean onTaskResponse(int event, JceStruct request, JceStruct response, PendingTask task) {
        return false;
    }

    @Override
    public void onTaskRequest(int taskId, String name, String busiParam, JceStruct data) {
    }

    @Override
    public boolean onNamedTaskResponse(String event, JceStruct response, PendingTask task) {
        return false;
    }

    @Override
    public void onTaskStatus(int taskId, int count, TaskResponse response) {
    }
}

package com.tencent.qqlive.ona.manager;

import com.qq.taf.jce.JceStruct;

/**
 * Listener that ignores every event. Both response methods return false.
 */
public class NoOpRequestCallback implements TaskQueueListener {
    @Override
    public boolean onTaskResponse(int i, JceStruct jceStruct, JceStruct jceStruct2, PendingTask pendingTask) {
        return false;
    }

    @Override
    public void onTaskRequest(int i, String str, String str2, JceStruct jceStruct) {
    }

    @Override
    public boolean onNamedTaskResponse(String str, JceStruct jceStruct, PendingTask pendingTask) {
        return false;
    }

    @Override
    public void onTaskStatus(int i, int i2, TaskResponse taskResponse) {
    }
}

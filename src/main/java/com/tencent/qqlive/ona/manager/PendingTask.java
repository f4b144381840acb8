/*
 * Wraps a CommandTask for a caller, copying its keys and user data and building one TaskResponse
 * per child in child order. complete() delivers the result to the callback at most once, and only
 * if notified was set before it ran. The two flags are volatile so other threads see their
 * changes.
 */
package com.tencent.qqlive.ona.manager;

import java.util.ArrayList;
import java.util.List;

public class PendingTask {

    private final TaskCallback callback;

    final CommandTask task;
    public int resultCode;
    public final String pKey;
    public final String tKey;
    public byte[] uData;
    public final List<TaskResponse> responses;
    public boolean finished = false;
    volatile boolean completed = false;
    volatile boolean notified = false;

    PendingTask(CommandTask commandTask, TaskCallback taskCallback) {
        this.callback = taskCallback;
        this.task = commandTask;
        this.pKey = commandTask.pKey;
        this.tKey = commandTask.tKey;
        this.uData = commandTask.uData;
        int size = commandTask.children.size();
        this.responses = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            this.responses.add(new TaskResponse(commandTask.children.get(i)));
        }
    }

    // Only the first call counts; the callback is told only when notified is set.
    public synchronized void complete() {
        if (!this.completed) {
            this.completed = true;
            if (this.callback != null && this.notified) {
                this.callback.onTaskResult(this);
            }
        }
    }
}

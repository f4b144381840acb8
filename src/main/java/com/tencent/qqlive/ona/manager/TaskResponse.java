package com.tencent.qqlive.ona.manager;

import com.qq.taf.jce.JceStruct;

/**
 * Snapshots a CommandTask when constructed: the request struct becomes response, alongside its
 * keys, user data, error and running flag. Later changes to the task's fields do not show here,
 * though uData and the struct still point at the same objects.
 */
public class TaskResponse {
    public int error;
    public long createTime = 0;
    public String pKey = null;
    public String tKey = null;
    public boolean running = false;
    public byte[] uData = null;
    public JceStruct response = null;

    TaskResponse(CommandTask commandTask) {
        this.createTime = commandTask.createTime;
        this.response = commandTask.request.jceRequest;
        this.pKey = commandTask.pKey;
        this.tKey = commandTask.tKey;
        this.uData = commandTask.uData;
        this.error = commandTask.error;
        this.running = commandTask.running;
    }

    public TaskResponse() {
    }
}

/*
 * One queued request plus the bookkeeping needed to persist and retry it. The request is kept as a
 * RequestHolder, and its serialized form is cached in reqBytes. Error fields and tried count track
 * retries. id is the database row id, where 0 means not stored yet, and children groups related
 * tasks.
 */
package com.tencent.qqlive.ona.manager;

import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

class CommandTask {
    long createTime;
    /**
     * Volatile so that a flag set on one thread is visible when another thread reads it.
     */
    volatile boolean running;
    TaskQueueManager.RequestHolder request;
    int sequence;
    ArrayList<CommandTask> children = new ArrayList<>();
    long id = 0;
    int error = 0;
    long errHandleTime = 0;
    int triedTimes = 0;
    String userId = null;
    String tKey = null;
    String pTKey = null;
    String pKey = null;
    byte[] uData = null;
    byte[] reqBytes = null;

    /**
     * Used when rebuilding a task from a stored row; the loader fills every other field
     * afterwards.
     */
    CommandTask() {
        this.createTime = 0L;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * A null userId, pKey, tKey or pTKey is stored as "", so saved rows never hold null for these
     * keys. loadTasks relies on this when it matches userId=''.
     */
    CommandTask(String userId, JceStruct jceStruct, int cmd, String pKey, String tKey, String pTKey, byte[] uData) {
        this.createTime = 0L;
        if (userId == null) {
            userId = "";
        }
        String safeUserId = userId;
        if (pKey == null) {
            pKey = "";
        }
        String safePKey = pKey;
        if (tKey == null) {
            tKey = "";
        }
        String safeTKey = tKey;
        if (pTKey == null) {
            pTKey = "";
        }
        this.createTime = System.currentTimeMillis();
        this.userId = safeUserId;
        this.pKey = safePKey;
        this.tKey = safeTKey;
        this.pTKey = pTKey;
        this.uData = uData;
        this.request = new TaskQueueManager.RequestHolder(jceStruct, cmd);
    }

    /**
     * The response struct replaces the stored request, so reqBytes is cleared. Without that,
     * getReqBytes would keep returning bytes of the old struct.
     */
    void updateFromResponse(TaskResponse taskResponse) {
        this.request.jceRequest = taskResponse.response;
        this.uData = taskResponse.uData;
        this.reqBytes = null;
    }

    /**
     * Serializes lazily with UTF-8 and caches the result until updateFromResponse clears it.
     */
    byte[] getReqBytes() {
        if (this.reqBytes == null) {
            this.reqBytes = this.request.toByteArray("UTF-8");
        }
        return this.reqBytes;
    }

    /**
     * Restarts the retry state and the age clock but keeps id, keys and request, so the same
     * stored row can be updated later.
     */
    void reset() {
        this.createTime = System.currentTimeMillis();
        this.error = 0;
        this.errHandleTime = 0L;
        this.triedTimes = 0;
        this.running = false;
    }
}

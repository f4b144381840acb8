/*
 * Base for list changes queued during dispatch. matches lets cancelPending drop a task by its code
 * and the identical data object, compared by reference.
 */
package com.tencent.qqlive.ona.player.event;

abstract class PendingTask implements Runnable {
    private final Object data;
    private final int code;

    public PendingTask(int code, Object data) {
        this.data = data;
        this.code = code;
    }

    public boolean matches(int code, Object data) {
        return (code == this.code) && (data == this.data);
    }

    @Override
    public void run() {
    }
}

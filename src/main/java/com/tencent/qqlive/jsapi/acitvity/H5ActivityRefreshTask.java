/*
 * Runnable that opens the share dialog of the activity held by the given H5ActivityCallback.
 */
package com.tencent.qqlive.jsapi.acitvity;

class H5ActivityRefreshTask implements Runnable {
    final H5ActivityCallback callback;

    H5ActivityRefreshTask(H5ActivityCallback callback1) {
        this.callback = callback1;
    }

    public void run() {
        this.callback.activity.showShareDialog();
    }
}

/*
 * Turns the result of a cache load started by CacheLoadRunnable into a message on the message
 * presenter's handler. A non-null object goes out as 259 with the object attached, and null goes
 * out as 257.
 */
package com.tencent.qqlive.fancircle.post;

import android.os.Message;

import com.tencent.qqlive.fancircle.helper.ResultCallback;

class CacheLoadCallback implements ResultCallback {

    final CacheLoadRunnable runnable;

    CacheLoadCallback(CacheLoadRunnable outerClass) {
        this.runnable = outerClass;
    }

    @Override
    public void onResult(Object data, int result) {

        Message msg = runnable.presenter.handler.obtainMessage();

        // Only whether data is null decides the message; the result code is not read.
        if(data != null) {
            msg.what = 259;
            msg.obj = data;
        } else {
            msg.what = 257;
        }

        msg.sendToTarget();
    }
}

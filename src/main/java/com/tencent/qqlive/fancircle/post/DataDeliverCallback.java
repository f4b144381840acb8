/*
 * Reports a load result through the handler of its task's manager. Non-null data goes out as
 * message 272 with the data attached, and null goes out as 257; the result code is ignored.
 */
package com.tencent.qqlive.fancircle.post;

import android.os.Message;

import com.tencent.qqlive.fancircle.helper.ResultCallback;

class DataDeliverCallback implements ResultCallback {

    final CacheLoadTask task;

    DataDeliverCallback(CacheLoadTask task) {
        this.task = task;
    }


    @Override
    public void onResult(Object data, int result) {

        Message msg = task.manager.handler.obtainMessage();
        if(data != null) {
            msg.what = 272;
            msg.obj = data;
        } else {
            msg.what = 257;
        }

        msg.sendToTarget();
    }
}

/*
 * Turns the outcome of a detail-cache load started by DetailCacheRunnable into a message on the
 * detail presenter's handler: 279 for a usable cached list, and 257 otherwise.
 */
package com.tencent.qqlive.fancircle.post;

import android.os.Message;

import com.tencent.qqlive.fancircle.entity.FanCircleDetailListPO;
import com.tencent.qqlive.fancircle.helper.ResultCallback;

class DetailCacheCallback implements ResultCallback {

    final DetailCacheRunnable runnable;

    DetailCacheCallback(DetailCacheRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onResult(Object data, int result) {

        Message msg = runnable.presenter.handler.obtainMessage();

        // Only a FanCircleDetailListPO with a non-null bar is sent as 279, so the handler never
        // receives a cached entry without its bar. Null data, an object of another type and an
        // entry with no bar all fall through to 257.
        if (data != null && data instanceof FanCircleDetailListPO) {

            FanCircleDetailListPO po = (FanCircleDetailListPO) data;

            if (po != null && po.getBar() != null) {
                msg.what = 279;
                msg.obj = po;

            } else {
                msg.what = 257;
            }

        } else {
            msg.what = 257;
        }

        msg.sendToTarget();
    }
}

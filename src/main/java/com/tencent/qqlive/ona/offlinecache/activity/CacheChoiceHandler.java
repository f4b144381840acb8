/*
 * Delivers count updates to a CacheChoiceActivity: a message with code 1000 carries the new count
 * in arg1, which is passed to onChange and then logged.
 */
package com.tencent.qqlive.ona.offlinecache.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlive.ona.utils.AppLog;

public class CacheChoiceHandler extends Handler {
    final CacheChoiceActivity activity;

    /**
     * Messages run on the thread of the Looper passed in, not on the thread that builds this
     * handler.
     */
    public CacheChoiceHandler(CacheChoiceActivity activity1, Looper looper) {
        super(looper);
        activity = activity1;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 1000:
            activity.onChange(message.arg1);
            AppLog.info("setCacheVideoNum", "setCacheVideoNum:" + message.arg1);
            break;
        default:
            break;
        }
        super.handleMessage(message);
    }
}

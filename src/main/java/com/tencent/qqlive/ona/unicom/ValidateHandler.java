/*
 * Runs validation passes on the looper it is given. A nonzero arg2 marks a reset pass and clears
 * both checked flags first, so the IP check and the order query can run again. arg1 carries the
 * attempt count.
 */
package com.tencent.qqlive.ona.unicom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ValidateHandler extends Handler {

    final UnicomManager manager;

    ValidateHandler(UnicomManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == UnicomManager.MSG_VALIDATE) {
            if (msg.arg2 != 0) {
                manager.remoteChecked = false;
                manager.subscribeChecked = false;
            }
            manager.validateSubscription2(msg.arg1);
        }
    }
}

/*
 * Idle handler that runs AppInit.queueInit the first time the message queue goes idle.
 */
package com.tencent.qqlive.ona.base;

import android.content.Context;
import android.os.MessageQueue;

final class IdleInitHandler implements MessageQueue.IdleHandler {
    final Context context;

    IdleInitHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean queueIdle() {
        AppInit.queueInit(context);
        // Returning false makes the MessageQueue drop this handler, so the init runs only once.
        return false;
    }
}

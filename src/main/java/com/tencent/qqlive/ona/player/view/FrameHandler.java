package com.tencent.qqlive.ona.player.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the callback of each frame message (what 1000) on the main thread.
 */
class FrameHandler extends Handler {

    FrameHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1000 && msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        }
    }
}

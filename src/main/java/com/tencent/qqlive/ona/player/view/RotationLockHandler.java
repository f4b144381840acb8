package com.tencent.qqlive.ona.player.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Message 1 hides the lock button 2.5 s after its last state change.
 */
class RotationLockHandler extends Handler {
    private final WeakReference<PlayerRotationLock> lockRef;

    RotationLockHandler(PlayerRotationLock lock, Looper looper) {
        super(looper);
        lockRef = new WeakReference<PlayerRotationLock>(lock);
    }

    @Override
    public void handleMessage(Message msg) {
        PlayerRotationLock lock = lockRef.get();
        if (msg.what == 1 && lock != null) {
            lock.setVisibility(View.GONE);
        }
    }
}

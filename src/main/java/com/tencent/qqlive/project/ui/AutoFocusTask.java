/*
 * Timer job that posts what=2 to the activity's handler, so the auto-focus call runs on the main
 * thread.
 */
package com.tencent.qqlive.project.ui;

import android.os.Message;

import java.util.TimerTask;

class AutoFocusTask extends TimerTask {

    final CameraActivity activity;

    AutoFocusTask(CameraActivity context) {
        activity = context;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 2;
        activity.handler.sendMessage(msg);
    }
}

/*
 * Runs on the looper passed in and turns two message codes into calls on the owning
 * H5BaseActivity: one shows or hides the web view's tips, the other runs the activity's back
 * handling.
 */
package com.tencent.qqlive.jsapi.acitvity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ActivityMessageHandler extends Handler{
    ActivityMessageHandler(H5BaseActivity h5BaseActivity, Looper logUtilHandlerThreadLooper) {
        super(logUtilHandlerThreadLooper);
        activity = h5BaseActivity;
    }

    final  H5BaseActivity activity;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10001:
                if (activity.webView != null) {
                    // An arg1 of 1 shows the tips; any other value hides them.
                    activity.webView.setTipsVisible(msg.arg1 == 1);
                }
                break;
            case 10002:
                activity.handleBack();
                break;
        }
    }
}

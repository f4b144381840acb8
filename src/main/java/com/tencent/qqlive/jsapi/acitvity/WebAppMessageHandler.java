/*
 * Handles two message codes for a WebAppH5Activity. Code 10001 shows loading when arg1 is 1 and
 * hides it otherwise, skipping a null tip view. Code 10002 goes back or exits, and other codes are
 * ignored.
 */
package com.tencent.qqlive.jsapi.acitvity;

import android.os.Handler;
import android.os.Message;

class WebAppMessageHandler extends Handler {
    final WebAppH5Activity activity;

    WebAppMessageHandler(WebAppH5Activity activity2) {
        super();
        this.activity = activity2;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10001:
                if (this.activity.tipView != null) {
                    this.activity.tipView.setLoading(1 == msg.arg1);
                    return;
                }
                return;
            case 10002:
                this.activity.goBackOrExit();
                return;
            default:
                return;
        }
    }
}

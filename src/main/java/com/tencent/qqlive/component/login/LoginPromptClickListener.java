package com.tencent.qqlive.component.login;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Install prompt of WXLoginManager: NEGATIVE opens the store listing of WeChat.
 */
class LoginPromptClickListener implements DialogInterface.OnClickListener {
    final WXLoginManager manager;
    final Activity activity;

    LoginPromptClickListener(WXLoginManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            manager.openWXMarket(activity);
        }
    }
}

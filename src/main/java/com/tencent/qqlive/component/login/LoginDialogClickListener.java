package com.tencent.qqlive.component.login;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * WeChat token expiry dialog: NEGATIVE logs in with WeChat again; every click drops pending
 * overdue posts.
 */
class LoginDialogClickListener implements DialogInterface.OnClickListener {
    final TokenOverdueTask task;
    final Activity activity;

    LoginDialogClickListener(TokenOverdueTask task, Activity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            task.manager.doLogin(activity, LoginSource.AUTO_LOGIN_REFRESHS_ESSION);
        }
        task.manager.uiHandler.removeCallbacks(task.manager.tokenOverdueTask);
    }
}

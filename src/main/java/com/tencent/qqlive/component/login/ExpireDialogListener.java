/*
 * Handles clicks on the expired-login dialog: the -2 button starts a new login, and every click
 * then drops queued overdue-task runs from the main handler.
 */
package com.tencent.qqlive.component.login;

import android.app.Activity;
import android.content.DialogInterface;

class ExpireDialogListener implements DialogInterface.OnClickListener {

    final QQTokenOverdueTask tokenTask;

    final Activity activity;

    ExpireDialogListener(QQTokenOverdueTask tokenTask, Activity activity) {
        this.tokenTask = tokenTask;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        // -2 matches the id QQTokenOverdueTask gives its re-login button.
        case -2:
            tokenTask.loginManager.doLogin(activity, LoginSource.AUTO_LOGIN_REFRESHS_ESSION);
            break;
        default:
            break;
        }
        tokenTask.loginManager.mainHandler.removeCallbacks(tokenTask.loginManager.tokenOverdueTask);
    }
}

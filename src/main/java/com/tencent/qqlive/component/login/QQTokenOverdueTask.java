/*
 * Shows the login-expired dialog on the current activity, with a cancel button and a re-login
 * button that share one ExpireDialogListener; autoLoginForUpdate posts it to the main handler
 * after logging out.
 */
package com.tencent.qqlive.component.login;

import android.app.Activity;

import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

class QQTokenOverdueTask implements Runnable {

    final QQLoginManager loginManager;

    QQTokenOverdueTask(QQLoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void run() {
        Activity activity = loginManager.getCurrentActivity();
        AppLog.info("QQLoginManager", "qqTokenOverdue,activity:" + activity);
        // With no activity stored or on the stack, nothing is shown and the task simply ends.
        if (activity != null) {
            ExpireDialogListener clickListener = new ExpireDialogListener(this, activity);
            CustomDialogBuilder dialog = new CustomDialogBuilder(activity);
            dialog.setTitle(activity.getString(R.string.login_tip))
                    .setMessage(activity.getString(R.string.video_qq_login_state_expire))
                    .setButton(-1, activity.getString(R.string.cancel), clickListener)
                    .setButton(-2, activity.getString(R.string.again_login), clickListener).show();
        }
    }
}

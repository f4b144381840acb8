/*
 * Main-thread task that WXLoginManager.onTokenOverdue posts after logging out an expired WeChat
 * session, asking the user to log in again. It takes the manager's active activity: the one that
 * started the last login if still held, otherwise the top of the activity stack. It then shows a
 * login-expired dialog whose re-login and cancel buttons share one LoginDialogClickListener. With
 * no activity available it only logs.
 */
package com.tencent.qqlive.component.login;

import android.app.Activity;
import android.content.DialogInterface;

import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

class TokenOverdueTask implements Runnable {

    final WXLoginManager manager;

    TokenOverdueTask(WXLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Activity curActivity = manager.getActiveActivity();
        AppLog.info("WXLoginManager", "wxTokenOverdue,activity:" + curActivity);
        if (curActivity != null) {
            LoginDialogClickListener listener = new LoginDialogClickListener(this, curActivity);
            CustomDialogBuilder builder = new CustomDialogBuilder(curActivity);
            builder.setTitle(curActivity.getString(R.string.login_tip)).setMessage(curActivity.getString(R.string.video_circle_login_state_expire))
                    .setButton(DialogInterface.BUTTON_NEGATIVE, curActivity.getString(R.string.again_login), listener)
                    .setButton(DialogInterface.BUTTON_POSITIVE, curActivity.getString(R.string.cancel), listener);
            builder.show();

        }
    }

}

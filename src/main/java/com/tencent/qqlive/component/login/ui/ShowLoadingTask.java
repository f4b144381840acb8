/*
 * Runs on the main thread after LoginDialogs posts it, and puts up a fresh loading dialog over the
 * activity returned by ActivityStack.getCurrentActivity, replacing any dialog already stored in
 * the shared field.
 */
package com.tencent.qqlive.component.login.ui;

import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.BaseActivity;
import com.tencent.qqlive.ona.dialog.LoadingDialog;
import com.tencent.qqlive.ona.utils.AppLog;

final class ShowLoadingTask implements Runnable {
    final boolean cancelable;

    ShowLoadingTask(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        try {
            BaseActivity activity = ActivityStack.getCurrentActivity();
            // With no current activity, nothing is shown and the shared field is left as it was.
            if (activity != null) {
                AppLog.info("LoginDialog", "doShowLoading");
                if (LoginDialogs.loadingDialog != null) {
                    LoginDialogs.loadingDialog.dismiss();
                }
                
                LoginDialogs.loadingDialog = new LoadingDialog(activity, "");
                LoginDialogs.loadingDialog.show();
                // The one cancelable value sets cancel, back-key and outside-touch behaviour
                // together.
                LoginDialogs.loadingDialog.setCancelable(cancelable);
                LoginDialogs.loadingDialog.setBackKeyEnabled(cancelable);
                LoginDialogs.loadingDialog.setCanceledOnTouchOutside(cancelable);
            }
        } catch (Exception e) {
        }
    }

}

/*
 * Runs on the main thread after LoginDialogs posts it, and closes the shared loading dialog if one
 * exists.
 */
package com.tencent.qqlive.component.login.ui;

import android.util.Log;

import com.tencent.qqlive.ona.utils.AppLog;

final class DismissLoadingTask implements Runnable {
    @Override
    public void run() {
        if (LoginDialogs.loadingDialog != null) {
            AppLog.info("LoginDialog", "doDismiss");
            try {
                LoginDialogs.loadingDialog.dismiss();
                // The shared reference is cleared only after dismiss returns; if dismiss throws,
                // the error is logged and the reference stays set.
                LoginDialogs.loadingDialog = null;
            } catch (Throwable e) {
                AppLog.trace("LoginDialog", e.toString());
                AppLog.trace("LoginDialog", Log.getStackTraceString(e));
            }
        }
    }
}

/*
 * Static entry points that show and close one shared loading dialog; each call posts a task to a
 * main-thread handler, so callers on any thread get the work done on the UI thread, in the order
 * they posted it.
 */
package com.tencent.qqlive.component.login.ui;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.ona.dialog.LoadingDialog;
import com.tencent.qqlive.ona.utils.AppLog;

public class LoginDialogs {
    /**
     * Shared with ShowLoadingTask, which replaces it, and DismissLoadingTask, which clears it.
     */
    static LoadingDialog loadingDialog;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Defaults to a dialog the user cannot cancel.
     */
    public static void showLoading() {
        showLoading(false);
    }
    
    public static void showLoading(boolean cancelable) {
        AppLog.info("LoginDialog", "showLoading");
        mainHandler.post(new ShowLoadingTask(cancelable));
    }

    public static void dismissLoading() {
        AppLog.info("LoginDialog", "dismiss");
        mainHandler.post(new DismissLoadingTask());
    }

}

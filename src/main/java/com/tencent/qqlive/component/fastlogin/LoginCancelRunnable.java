/*
 * Main-thread step for a cancelled login: it hides the loading dialog, then notifies the manager's
 * current callback if one is set.
 */
package com.tencent.qqlive.component.fastlogin;

import com.tencent.qqlive.component.login.ui.LoginDialogs;

class LoginCancelRunnable implements Runnable {
    final QQFastLoginManager manager;

    LoginCancelRunnable(QQFastLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        LoginDialogs.dismissLoading();
        if (manager.callback != null) {
            manager.callback.onCancel();
        }
    }
}

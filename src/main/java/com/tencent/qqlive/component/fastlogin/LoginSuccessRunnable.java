/*
 * Main-thread step for a successful login: it hides the loading dialog and hands the built account
 * to the manager's callback. The callback is read when this runs, not when it was posted.
 */
package com.tencent.qqlive.component.fastlogin;

import com.tencent.qqlive.component.login.account.QQAccount;
import com.tencent.qqlive.component.login.ui.LoginDialogs;

class LoginSuccessRunnable implements Runnable {
    final QQFastLoginManager manager;
    final QQAccount result;

    LoginSuccessRunnable(QQFastLoginManager manager, QQAccount result) {
        this.manager = manager;
        this.result = result;
    }

    @Override
    public void run() {
        LoginDialogs.dismissLoading();
        if (manager.callback != null) {
            manager.callback.onSuc(result);
        }
    }
}

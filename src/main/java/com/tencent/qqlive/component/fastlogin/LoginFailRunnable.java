/*
 * Main-thread step for a failed login: it hides the loading dialog, then passes the stored code
 * and message to the manager's callback if one is set.
 */
package com.tencent.qqlive.component.fastlogin;

import com.tencent.qqlive.component.login.ui.LoginDialogs;

class LoginFailRunnable implements Runnable {
    final QQFastLoginManager manager;
    final int code;
    final String message;

    LoginFailRunnable(QQFastLoginManager manager, int code, String message) {
        this.manager = manager;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        LoginDialogs.dismissLoading();
        if (manager.callback != null) {
            manager.callback.onFail(code, message);
        }
    }
}

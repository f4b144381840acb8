/*
 * Runnable carrying one login outcome from QQLoginManager: an action number, a result code and a
 * message. run first shows a toast chosen by action and code, unless the manager's login source is
 * null or marks an auto login. It then hands itself to LoginResultDispatcher for each entry in
 * manager.loginListeners, so listeners are notified even when no toast appears.
 */
package com.tencent.qqlive.component.login;

import android.text.TextUtils;

import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class LoginResultTask implements Runnable {

    final QQLoginManager manager;
    final int action;
    final int resultCode;
    final String resultMessage;

    LoginResultTask(QQLoginManager manager, int action, int resultCode, String resultMessage) {
        this.manager = manager;
        this.action = action;
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                // Action 0 toasts only for non-zero codes, so a successful login stays silent.
                if (manager.loginSource != null && !manager.loginSource.isAutoLogin() && resultCode != 0) {// 自动登录过程中不需要Toast提示
                    // Codes 8 and 18 show the returned message when present, and the too-often
                    // text otherwise. For example, code 18 with an empty message shows
                    // qq_login_failed_too_often.
                    if (resultCode == 8 || resultCode == 18) {
                        String errMessage = resultMessage;
                        if (TextUtils.isEmpty(errMessage))
                            ToastUtils.showShort(R.string.qq_login_failed_too_often);
                        else
                            ToastUtils.showShort(errMessage);
                    } else {
                        ToastUtils.showShort(R.string.qq_login_failed);
                    }
                }
                break;
            case 1:
                if (manager.loginSource != null && !manager.loginSource.isAutoLogin()) {// 自动登录过程中不需要Toast提示
                    ToastUtils.showShort(R.string.qq_login_cancel);
                }
                break;
            case 2:
                if (manager.loginSource != null && !manager.loginSource.isAutoLogin()) {// 自动登录过程中不需要Toast提示
                    // Action 2 toasts logout success for code 0 and logout failure for any other
                    // code.
                    if (resultCode == 0)
                        ToastUtils.showShort(R.string.qq_logout_success);
                    else
                        ToastUtils.showShort(R.string.qq_logout_failed);
                }
                break;
            default:
                break;
        }

        manager.loginListeners.forEach(new LoginResultDispatcher(this));
    }
}

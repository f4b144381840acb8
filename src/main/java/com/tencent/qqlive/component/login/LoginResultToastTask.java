package com.tencent.qqlive.component.login;

import com.tencent.qqlive.ona.base.ItemVisitor;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

/**
 * Runs on the main thread: shows the WeChat result toast (none during an automatic login) and hands
 * the result to every listener. Types: 1 success, 2 cancel, 3 failure, 4 logout, 11 refresh failure.
 */
class LoginResultToastTask implements Runnable {
    final WXLoginManager manager;
    final int type;
    final int result;
    final String errMsg;

    LoginResultToastTask(WXLoginManager manager, int type, int result, String errMsg) {
        this.manager = manager;
        this.type = type;
        this.result = result;
        this.errMsg = errMsg;
    }

    @Override
    public void run() {
        boolean toast = manager.loginSource != null && !manager.loginSource.isAutoLogin();
        switch (type) {
            case 1:
            case 3:
                if (toast && result != 0) {
                    ToastUtils.showShort(R.string.wx_login_failed);
                }
                break;
            case 2:
                if (toast) {
                    ToastUtils.showShort(R.string.wx_login_cancel);
                }
                break;
            case 4:
                if (toast) {
                    ToastUtils.showShort(R.string.wx_logout_success);
                }
                break;
            default:
                break;
        }
        manager.callbacks.forEach(new ItemVisitor<ExtendedLoginListener>() {
            @Override
            public void visit(ExtendedLoginListener listener) {
                switch (type) {
                    case 1:
                    case 3:
                        listener.onLoginFailed(result);
                        break;
                    case 2:
                        listener.onLoginCancel();
                        break;
                    case 4:
                        listener.onLogoutFailed(result);
                        break;
                    case 11:
                        listener.onLoginRefreshFailed(result);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}

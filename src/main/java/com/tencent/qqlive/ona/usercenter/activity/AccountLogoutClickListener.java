/*
 * Handles the logout dialog's buttons for a fixed account type. Only the negative button acts: WX
 * and QQ accounts call reconcileLogin on LoginManager, SINA_WB logs out through SinaLoginManager,
 * and every other type or button does nothing.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.content.DialogInterface;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.share.sinalogin.SinaLoginManager;

class AccountLogoutClickListener implements DialogInterface.OnClickListener {
    final AccountActivity activity;
    @SuppressWarnings("javadoc")
    final AccountActivity.TYPE type;

    @SuppressWarnings("javadoc")
    AccountLogoutClickListener(AccountActivity activity, AccountActivity.TYPE type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // BUTTON_NEGATIVE is the button that logs out; positive and neutral clicks fall
            // through the outer switch with no effect.
            case DialogInterface.BUTTON_NEGATIVE:// 注销
                switch (this.type) {
                    case WX:
                    case QQ:
                        LoginManager.getInstance().reconcileLogin();
                        break;
                    case SINA_WB:
                        SinaLoginManager.getInstance().logout();
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}

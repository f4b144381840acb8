package com.tencent.qqlive.component.login;

import android.app.Activity;
import android.content.DialogInterface;

import com.tencent.qqlive.ona.logreport.MTAReport;

/**
 * Buttons of the account authorize tip: NEGATIVE logs in (or switches) with the requested account
 * type as major login and tells the callback it was accepted; POSITIVE declines.
 */
class H5LoginTipClickListener implements DialogInterface.OnClickListener {
    final LoginAuthorizeManager manager;
    final Activity activity;
    final String loginState;
    final String loginType;

    H5LoginTipClickListener(LoginAuthorizeManager manager, Activity activity, String loginState, String loginType) {
        this.manager = manager;
        this.activity = activity;
        this.loginState = loginState;
        this.loginType = loginType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean accepted = which == DialogInterface.BUTTON_NEGATIVE;
        MTAReport.reportUserEvent("from_h5_login_tip_click", "loginState", loginState, "loginType",
                loginType.equals("wx") ? "0" : "1", "accepted", accepted ? "1" : "0");
        if (accepted) {
            if (loginType.equals("wx")) {
                LoginManager.getInstance().loginWithWx(activity, LoginSource.AUTHORIZE, true);
            } else {
                LoginManager.getInstance().loginWithQQ(activity, LoginSource.AUTHORIZE, true);
            }
        }
        if (manager.loginCallback != null) {
            if (accepted) {
                manager.loginCallback.onAccepted();
            } else {
                manager.loginCallback.onDeclined();
            }
        }
    }
}

/*
 * A one-use login callback: it unregisters itself from LoginManager after a cancelled or finished
 * login. Only a finish with errorCode 0 and isLogin true opens the circle privacy multi-friends
 * page.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.manager.ActionManager;

class LoginResultListener implements LoginListener {
    final SettingActivity activity;


    LoginResultListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginCancel(boolean isLogin, int loginType) {
        LoginManager.getInstance().removeLoginListener(this);
    }

    @Override
    public void onLoginFinish(boolean isLogin, int loginType, int errorCode, final String failReason) {
        if (errorCode == 0 && isLogin) {
            ActionManager.goCirclePrivacyMultiFriends(activity);
        }
        LoginManager.getInstance().removeLoginListener(this);
    }

    /**
     * Logout events are ignored and do not unregister the listener.
     */
    @Override
    public void onLogoutFinish(boolean isLogin, int loginType, int errorCode) {

    }
}

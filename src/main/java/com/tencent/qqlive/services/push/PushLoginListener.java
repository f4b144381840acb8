/*
 * Forwards user-initiated, successful logins and logouts to the push service, passing the
 * logged-in user's vuser id on login; nothing is sent while PushManager has no service connection,
 * and login cancels are ignored.
 */
package com.tencent.qqlive.services.push;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;

final class PushLoginListener implements LoginListener {
    @Override
    public void onLoginFinish(boolean fromUI, int loginType, int error, String message) {
        if (fromUI && error == 0 && PushManager.service != null)
            try {
                // A remote failure is printed and swallowed so the login flow continues.
                PushManager.service.onLogin(LoginManager.getInstance().getVuserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onLogoutFinish(boolean fromUI, int loginType, int error) {
        if (fromUI && error == 0 && PushManager.service != null)
            try {
                PushManager.service.onLogout();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onLoginCancel(boolean fromUI, int loginType) {

    }
}

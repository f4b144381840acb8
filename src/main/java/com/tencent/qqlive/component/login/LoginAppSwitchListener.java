/*
 * Forwards the app returning to the foreground to LoginManager.refreshLoginIfFailed, which retries
 * a failed WeChat token refresh; going to background does nothing.
 */
package com.tencent.qqlive.component.login;

import android.content.Context;

class LoginAppSwitchListener implements com.tencent.qqlive.ona.base.AppSwitchListener {

    final LoginManager manager;

    LoginAppSwitchListener(LoginManager manager1) {
        manager = manager1;
    }

    @Override
    public void onSwitchFront(Context context) {
        manager.refreshLoginIfFailed();
    }

    @Override
    public void onSwitchBackground(Context context) {

    }
}

package com.tencent.qqlive.ona.property.activity;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;

/**
 * Posted by CoinPayActivity when it opens without a login: starts the login screen; the page
 * closes again if that login fails or is cancelled.
 */
class AccountLogoutClickListener implements Runnable {
    final CoinPayActivity activity;

    AccountLogoutClickListener(CoinPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            LoginManager.getInstance().startLoginActivity(activity, LoginSource.PROPERTY_PAY);
        }
    }
}

/*
 * Asks the LoginManager singleton to refresh the login each time it runs; no HomeActivity state
 * goes into the call.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.component.login.LoginManager;

/** HomeActivity 中投递的 Runnable：调用 LoginManager.getInstance().refreshLogin()。 */
class HomeLoginRefreshTask implements Runnable {
    final HomeActivity activity;

    HomeLoginRefreshTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LoginManager.getInstance().refreshLogin();
    }
}

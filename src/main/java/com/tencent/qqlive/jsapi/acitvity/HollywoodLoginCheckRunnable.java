/*
 * Runnable whose only work is asking the LoginManager singleton to refresh the current user's
 * info. It is constructed with a HollywoodH5Activity.
 */
package com.tencent.qqlive.jsapi.acitvity;

import com.tencent.qqlive.component.login.LoginManager;

class HollywoodLoginCheckRunnable implements Runnable {
    final HollywoodH5Activity activity;

    HollywoodLoginCheckRunnable(HollywoodH5Activity activity) {
        this.activity = activity;
    }

    public void run() {
        LoginManager.getInstance().refreshUserInfo();
    }
}

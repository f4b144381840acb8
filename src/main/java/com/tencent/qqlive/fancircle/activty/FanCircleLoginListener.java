/*
 * Login listener for the fan circle page. Cancel and logout do nothing.
 */
package com.tencent.qqlive.fancircle.activty;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;

class FanCircleLoginListener implements LoginListener {
    final FanCircleActivity activity;
    
    FanCircleLoginListener(FanCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginCancel(boolean result, int from) {
        
    }

    @Override
    public void onLoginFinish(boolean result, int from, int error, String errorMsg) {
        // Whatever the login result, the page key is reset and the circle reloaded, so the list
        // starts over. When from is 1, the activity's loginObserver is also registered with
        // LoginManager.
        activity.dataLoader.setPageKey("");
        activity.dataLoader.joinCircle();
        if (from == 1) {
            LoginManager.getInstance().addLoginListener(activity.loginObserver);
        }
    }

    @Override
    public void onLogoutFinish(boolean result, int from, int error) {
        
    }
    
}

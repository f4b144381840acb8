/*
 * One-shot login listener for the dialog's WeChat button. After a successful login with errCode 0
 * it starts the purchase with the WeChat service code and product id held by the dialog listener.
 * It then unregisters itself and clears the api's mAutoBuyListener.
 */
package com.tencent.qqlive.webapp.hollywood;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;

class WXAutoBuyLoginListener implements LoginListener {

    final AutoBuyDialogClickListener outer;

    WXAutoBuyLoginListener(AutoBuyDialogClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onLoginFinish(boolean succeeded, int failType, int errCode, String errMsg) {
        // A failed login leaves the listener registered, so a later successful login still
        // triggers the purchase.
        if (succeeded) {
            if(errCode==0) {
                outer.api.openPayVip(outer.wxServiceCode, outer.wxProductId, outer.autoPay);
            }
            LoginManager.getInstance().removeLoginListener(this);
            outer.api.mAutoBuyListener = null;
        }
    }

    @Override
    public void onLogoutFinish(boolean succeeded, int failType, int errCode) {
    }

    @Override
    public void onLoginCancel(boolean isAutoLogin, int type) {
        LoginManager.getInstance().removeLoginListener(this);
        outer.api.mAutoBuyListener = null;
    }

}

/*
 * Handles the three buttons of the purchase dialog that openPay shows to a user who is not logged
 * in. The positive button starts a QQ login and the negative button starts a WeChat login; any
 * other button only records the choice. For a login button, a login listener is registered and
 * stored in the api's mAutoBuyListener field. Once login succeeds, that listener calls openPayVip
 * with the QQ or WeChat code and product id held here. Every click reports the choice as "1", "2"
 * or "3".
 */
package com.tencent.qqlive.webapp.hollywood;

import android.content.DialogInterface;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.logreport.MTAReport;

class AutoBuyDialogClickListener implements DialogInterface.OnClickListener{
    /**
     * All five purchase values are copied from openPay's params when the dialog is built and are
     * read later by the login listeners through their outer field.
     */
    final HollywoodInteractJSApi api;
    final String qqServiceCode;
    final String qqProductId;
    final boolean autoPay;
    final String wxServiceCode;
    final String wxProductId;

    AutoBuyDialogClickListener(HollywoodInteractJSApi api,String qqServiceCode, String qqProductId, boolean autoPay, String wxServiceCode, String wxProductId) {
        this.api = api;
        this.qqServiceCode = qqServiceCode;
        this.qqProductId = qqProductId;
        this.autoPay = autoPay;
        this.wxServiceCode = wxServiceCode;
        this.wxProductId = wxProductId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String selected;
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                selected = "1";
                // The listener is stored on the api before login starts, so that the listener can
                // set this field back to null after it unregisters itself.
                api.mAutoBuyListener = new QQAutoBuyLoginListener(this);
                LoginManager.getInstance().addLoginListener(api.mAutoBuyListener);
                LoginManager.getInstance().loginWithQQ(api.activity, LoginSource.HOLLYWOOD, true);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                selected = "2";
                api.mAutoBuyListener = new WXAutoBuyLoginListener(this);
                LoginManager.getInstance().addLoginListener(api.mAutoBuyListener);
                LoginManager.getInstance().loginWithWx(api.activity, LoginSource.HOLLYWOOD, true);
                break;
            // The neutral cancel button lands here, as does any other value; no login is started
            // and no listener is registered.
            default:
                selected = "3";
                break;
        }
        MTAReport.reportUserEvent("hollywood_open_vip_list", "type",
                "1", "selected", selected);
    }
}

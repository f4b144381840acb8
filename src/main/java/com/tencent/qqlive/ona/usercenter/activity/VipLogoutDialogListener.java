/*
 * Logs the user out through LoginManager.reconcileLogin when the VIP page's logout dialog calls
 * it, without checking which button was pressed.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.content.DialogInterface;

import com.tencent.qqlive.component.login.LoginManager;

class VipLogoutDialogListener implements DialogInterface.OnClickListener {
    final VipInfoActivity activity;

    VipLogoutDialogListener(VipInfoActivity vipInfoActivity) {
        this.activity = vipInfoActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginManager.getInstance().reconcileLogin();
    }
}

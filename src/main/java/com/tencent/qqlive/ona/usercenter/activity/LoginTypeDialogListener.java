/*
 * Handles the logout confirmation dialog for one login type. Only the negative button acts, and it
 * logs out the account matching the type the listener was built with.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.content.DialogInterface;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.share.sinalogin.SinaLoginManager;

class LoginTypeDialogListener implements DialogInterface.OnClickListener{
    final SettingActivity activity;
    final SettingActivity.TYPE type;

    LoginTypeDialogListener(SettingActivity activity, SettingActivity.TYPE type){
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(which == DialogInterface.BUTTON_NEGATIVE) {
            // WX and QQ log out through LoginManager, while SINA_WB logs out through
            // SinaLoginManager; any other type does nothing.
            switch (type) {
                case WX:
                    LoginManager.getInstance().logoutWx();
                    break;
                case QQ:
                    LoginManager.getInstance().logoutQQ();
                    break;
                case SINA_WB:
                    SinaLoginManager.getInstance().logout();
                    break;
                default:
                    break;
            }
        }
    }
}

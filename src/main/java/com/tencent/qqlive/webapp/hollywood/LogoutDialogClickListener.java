/*
 * Handles the confirm button of performLogout's exit dialog by calling reconcileLogin and
 * reporting a logout click; the page's stored logout callback is answered in the api's
 * onLogoutFinish.
 */
package com.tencent.qqlive.webapp.hollywood;

import android.content.DialogInterface;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.logreport.MTAReport;

class LogoutDialogClickListener implements DialogInterface.OnClickListener{
    final HollywoodInteractJSApi api;

    LogoutDialogClickListener(HollywoodInteractJSApi api) {
        this.api = api;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginManager.getInstance().reconcileLogin();
        MTAReport.reportUserEvent("video_jce_vip_btn_click", "state","logout");
    }
}

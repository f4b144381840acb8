/*
 * Dialog button handler. It opens a pay action in the current activity and records the pending
 * download as kind 4, so PayLoginListener resumes it once the ticket total is refreshed.
 */
package com.tencent.qqlive.ona.videodetail;

import android.content.DialogInterface;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.manager.ActionManager;

class PayClickListener implements DialogInterface.OnClickListener {
    final PayResultCallback callback;
    final String contentId;
    final DownloadAuthHelper helper;
    final String sourceId;
    final String videoId;


    PayClickListener(DownloadAuthHelper downloadAuthHelper, String str, String str2, String str3, PayResultCallback payResultCallback) {
        this.helper = downloadAuthHelper;
        this.contentId = str;
        this.videoId = str2;
        this.sourceId = str3;
        this.callback = payResultCallback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // busy records whether the user was VIP at click time. It picks both the default action
        // and the config key suffix, so a VIP user reads download_login_pay_vip_actiontrue.
        // PayLoginListener later requires a positive ticket count when busy is true and VIP status
        // when it is false.
        String str = "txvideo://v.qq.com/TencentVideoPayActivity?service_type=1&from=40";
        this.helper.busy = false;
        if (LoginManager.getInstance().isVip()) {
            str = "txvideo://v.qq.com/TencentVideoPayActivity?service_type=2&from=40";
            this.helper.busy = true;
        }
        ActionManager.startAction(AppConfig.getConfig("download_login_pay_vip_action" + this.helper.busy, str), ActivityStack.getCurrentActivity());
        // Registering the helper's listener here lets the later ticket-total event reach
        // PayLoginListener.
        LoginManager.getInstance().addLoginListener(this.helper.loginListener);
        this.helper.setItemInfo(this.contentId, this.videoId, this.sourceId, 4);
        this.helper.payCallback = this.callback;
    }
}

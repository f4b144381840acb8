/*
 * Dialog button handler. It opens a configured action in the current activity, registers the
 * helper's login listener, and stores the pending download with the given action type so
 * PayLoginListener can resume it.
 */
package com.tencent.qqlive.ona.videodetail;

import android.content.DialogInterface;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.manager.ActionManager;

class VipDownloadClickListener implements DialogInterface.OnClickListener {
    final int actionType;
    final PayResultCallback callback;
    final String contentId;
    final DownloadAuthHelper helper;
    final String sourceId;
    final String videoId;


    VipDownloadClickListener(DownloadAuthHelper downloadAuthHelper, int i, String str, String str2, String str3, PayResultCallback payResultCallback) {
        this.helper = downloadAuthHelper;
        this.actionType = i;
        this.contentId = str;
        this.videoId = str2;
        this.sourceId = str3;
        this.callback = payResultCallback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // The config key ends with the action type, so type 7 reads download_login_vip_action7 and
        // falls back to the built-in action. Clearing busy makes a later kind-4 ticket-total
        // result depend on VIP status instead of the ticket count.
        ActionManager.startAction(AppConfig.getConfig("download_login_vip_action" + this.actionType, "txvideo://v.qq.com/TencentVideoPayActivity?service_type=1&from=40"), ActivityStack.getCurrentActivity());
        LoginManager.getInstance().addLoginListener(this.helper.loginListener);
        this.helper.setItemInfo(this.contentId, this.videoId, this.sourceId, this.actionType);
        this.helper.payCallback = this.callback;
        this.helper.busy = false;
    }
}

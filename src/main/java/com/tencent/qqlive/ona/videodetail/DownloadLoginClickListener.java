/*
 * Dialog button handler. It stores the pending download on the DownloadAuthHelper, opens a
 * configured action in the current activity, and registers the helper's login listener so
 * PayLoginListener can resume the download later.
 */
package com.tencent.qqlive.ona.videodetail;

import android.content.DialogInterface;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.manager.ActionManager;

class DownloadLoginClickListener implements DialogInterface.OnClickListener {
    final int actionType;
    final PayResultCallback callback;
    final String contentId;
    final DownloadAuthHelper helper;
    final String sourceId;
    final String videoId;


    DownloadLoginClickListener(DownloadAuthHelper downloadAuthHelper, String str, String str2, String str3, int i, PayResultCallback payResultCallback) {
        this.helper = downloadAuthHelper;
        this.contentId = str;
        this.videoId = str2;
        this.sourceId = str3;
        this.actionType = i;
        this.callback = payResultCallback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // The config key ends with the action type, so actionType 5 reads download_login_action5
        // and falls back to the built-in action when unset. Clearing busy means a later kind-4
        // ticket-total result checks VIP status instead of the ticket count.
        this.helper.setItemInfo(this.contentId, this.videoId, this.sourceId, this.actionType);
        this.helper.payCallback = this.callback;
        ActionManager.startAction(AppConfig.getConfig("download_login_action" + this.actionType, "txvideo://v.qq.com/TencentVideoPayActivity?service_type=1&from=40"), ActivityStack.getCurrentActivity());
        LoginManager.getInstance().addLoginListener(this.helper.loginListener);
        this.helper.busy = false;
    }
}

/*
 * Dialog button handler that starts a session payment for the pending video. It shows a loading
 * indicator until MoneyPayCallback receives the pay result.
 */
package com.tencent.qqlive.ona.videodetail;

import android.content.DialogInterface;

import com.tencent.qqlive.component.login.ui.LoginDialogs;
import com.tencent.qqlive.ona.model.pay.PayGameServiceController;

class MoneyPayClickListener implements DialogInterface.OnClickListener {
    final String contentId;
    final PayResultCallback callback;
    final DownloadAuthHelper helper;
    final String sourceId;
    final String videoId;


    MoneyPayClickListener(DownloadAuthHelper downloadAuthHelper, String str, String str2, String str3, PayResultCallback payResultCallback) {
        this.helper = downloadAuthHelper;
        this.contentId = str;
        this.videoId = str2;
        this.sourceId = str3;
        this.callback = payResultCallback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // A new controller is built on each click from the helper's activity. Only videoId and
        // sourceId are sent; contentId and the callback reach MoneyPayCallback through this
        // listener.
        PayGameServiceController payGameServiceController = new PayGameServiceController(this.helper.activity);
        payGameServiceController.setPayResultListener(new MoneyPayCallback(this));
        payGameServiceController.startPayWithSession(this.videoId, this.sourceId);
        LoginDialogs.showLoading(true);
    }
}

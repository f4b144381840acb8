/*
 * Dialog button handler that starts a ticket pay request for the pending content, video and source
 * ids. It shows a loading indicator until TicketPayCallback handles the outcome.
 */
package com.tencent.qqlive.ona.videodetail;

import android.content.DialogInterface;

import com.tencent.qqlive.component.login.ui.LoginDialogs;
import com.tencent.qqlive.ona.model.pay.PayGameServiceController;

class TicketPayClickListener implements DialogInterface.OnClickListener {
    final String contentId;
    final PayResultCallback callback;
    final DownloadAuthHelper helper;
    final String sourceId;
    final String videoId;


    TicketPayClickListener(DownloadAuthHelper downloadAuthHelper, String str, String str2, String str3, PayResultCallback payResultCallback) {
        this.helper = downloadAuthHelper;
        this.contentId = str;
        this.videoId = str2;
        this.sourceId = str3;
        this.callback = payResultCallback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // A new controller is built on each click from the helper's activity. Its fresh
        // TicketPayCallback reads the ids and the callback back from this listener.
        PayGameServiceController payGameServiceController = new PayGameServiceController(this.helper.activity);
        payGameServiceController.setPayResultListener(new TicketPayCallback(this));
        payGameServiceController.startPayRequest(this.contentId, this.videoId, this.sourceId);
        LoginDialogs.showLoading(true);
    }
}

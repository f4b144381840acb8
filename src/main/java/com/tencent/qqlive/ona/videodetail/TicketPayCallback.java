/*
 * Receives the outcome of the ticket payment started by TicketPayClickListener. It acts on the
 * progress event and ignores the finished event.
 */
package com.tencent.qqlive.ona.videodetail;

import com.tencent.qqlive.component.login.ui.LoginDialogs;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.model.pay.PayResultListener;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class TicketPayCallback implements PayResultListener {
    final TicketPayClickListener parent;


    TicketPayCallback(TicketPayClickListener ticketPayClickListener) {
        this.parent = ticketPayClickListener;
    }

    @Override // com.tencent.qqlive.ona.model.pay.PayResultListener
    public void onPayFinished(int i, int i2, String str) {
    }

    @Override // com.tencent.qqlive.ona.model.pay.PayResultListener
    public void onPayProgress(int i, int i2, String str) {
        // A value of 0 resumes the download as kind 4 through the helper. Any other value shows
        // the configured ticket-failure tip, or its string resource, and dismisses the loading
        // indicator.
        if (i2 == 0) {
            this.parent.helper.loginThenDownload(this.parent.contentId, this.parent.videoId, this.parent.sourceId, 4, this.parent.callback);
        } else {
            ToastUtils.showShort(AppConfig.getConfigTips("download_pay_ticket_failed", R.string.pay_userticket_fail));
            LoginDialogs.dismissLoading();
        }
    }
}

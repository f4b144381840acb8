/*
 * Wraps a PayResultCallback and stores the content, video and source ids and the download type for
 * a pending download. When a result arrives with code 0, the flag bits in the second argument
 * decide whether the result is passed on or one of the helper's login, VIP, ticket or pay dialogs
 * is opened with the stored ids. Every result and every finish also dismisses the shared login
 * loading indicator.
 */
package com.tencent.qqlive.ona.videodetail;

import com.tencent.qqlive.component.login.ui.LoginDialogs;

class ChainedPayCallback implements PayResultCallback {
    final DownloadAuthHelper helper;
    final PayResultCallback callback;
    final String contentId;
    final int downloadType;
    final String sourceId;
    final String videoId;

    ChainedPayCallback(DownloadAuthHelper downloadAuthHelper, PayResultCallback payResultCallback, String str, String str2, String str3, int i) {
        this.helper = downloadAuthHelper;
        this.callback = payResultCallback;
        this.contentId = str;
        this.videoId = str2;
        this.sourceId = str3;
        this.downloadType = i;
    }

    @Override // com.tencent.qqlive.ona.videodetail.PayResultCallback
    public void onPayResult(int i, int i2, String str) {
        if (i == 0) {
            if ((i2 & 1) == 1) {
                if (this.callback != null) {
                    this.callback.onPayResult(i, i2, str);
                }
            } else if ((i2 & 2) == 2) {
                this.helper.showNoLoginDialog(this.contentId, this.videoId, this.sourceId, this.downloadType, this.callback);
            } else if ((i2 & 4) == 4) {
                this.helper.showNoVipDialog(this.contentId, this.videoId, this.sourceId, this.downloadType, this.callback);
            } else if ((i2 & 8) == 8 || (i2 & 16) == 16) {
                this.helper.showTicketDialog(this.contentId, this.videoId, this.sourceId, this.callback);
            } else if ((i2 & 32) == 32) {
                this.helper.showPayDialog(this.contentId, this.videoId, this.sourceId, this.callback);
            } else if (this.callback != null) {
                this.callback.onPayResult(i, i2, str);
            }
        } else if (this.callback != null) {
            this.callback.onPayResult(i, i2, str);
        }
        // Runs after every branch, including the ones that open a dialog.
        LoginDialogs.dismissLoading();
    }

    @Override // com.tencent.qqlive.ona.videodetail.PayResultCallback
    public void onFinished(int i) {
        if (this.callback != null) {
            this.callback.onFinished(i);
        }
        LoginDialogs.dismissLoading();
    }
}

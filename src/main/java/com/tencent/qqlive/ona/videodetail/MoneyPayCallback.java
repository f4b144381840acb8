/*
 * Receives the result of the session payment started by MoneyPayClickListener. It either resumes
 * the download through the helper or shows a configured tip and dismisses the loading indicator.
 */
package com.tencent.qqlive.ona.videodetail;

import com.tencent.qqlive.component.login.ui.LoginDialogs;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.model.pay.PayResultListener;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class MoneyPayCallback implements PayResultListener {
    final MoneyPayClickListener parent;


    MoneyPayCallback(MoneyPayClickListener moneyPayClickListener) {
        this.parent = moneyPayClickListener;
    }

    @Override // com.tencent.qqlive.ona.model.pay.PayResultListener
    public void onPayProgress(int i, int i2, String str) {
    }

    @Override // com.tencent.qqlive.ona.model.pay.PayResultListener
    public void onPayFinished(int i, int i2, String str) {
        // A second argument of 0 resumes the download as kind 7, the same kind PayLoginListener
        // uses after VIP info. A value of 1 shows the cancel tip, and any other value shows the
        // failure tip. Each tip falls back to its string resource when the config has none.
        if (i2 == 0) {
            this.parent.helper.loginThenDownload(this.parent.contentId, this.parent.videoId, this.parent.sourceId, 7, this.parent.callback);
        } else if (i2 == 1) {
            ToastUtils.showShort(AppConfig.getConfigTips("download_pay_money_cancel", R.string.price_pay_cancel));
            LoginDialogs.dismissLoading();
        } else {
            ToastUtils.showShort(AppConfig.getConfigTips("download_pay_money_failed", R.string.pay_userticket_fail));
            LoginDialogs.dismissLoading();
        }
    }
}

/*
 * Wraps a subscription-pay callback, forwarding each event to the delegate unchanged. After
 * forwarding a response whose resultCode and payState are both 0, it reports a "payHollywood"
 * statistics event keyed by the product id.
 */
package com.tencent.qqlive.ona.model.pay;

import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.oppo.statistics.StatisticsReporter;

final class MidasPayCallbackWrapper implements IAPMidasPayCallBack {
    final IAPMidasPayCallBack delegate;
    final String reportKey ;

    MidasPayCallbackWrapper(IAPMidasPayCallBack delegate, String reportKey) {
        this.delegate = delegate;
        this.reportKey = reportKey;
    }

    @Override
    public void MidasPayNeedLogin() {
        delegate.MidasPayNeedLogin();
    }

    @Override
    public void MidasPayCallBack(APMidasResponse response) {
        delegate.MidasPayCallBack(response);
        // A null response is still passed to the delegate first and only skips the report.
        if (response != null) {
            if (response.resultCode == 0) {
                if (response.payState == 0) {
                    StatisticsReporter.reportEvent(QQLiveApplication.getAppContext(), "payHollywood", reportKey);
                }
            }
        }
    }
}

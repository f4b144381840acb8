/*
 * Wraps a single-purchase callback, forwarding each event to the delegate unchanged. When
 * resultCode and payState are both 0, it also reports a "singleVideoPay" statistics event keyed by
 * the purchase URL.
 */
package com.tencent.qqlive.ona.model.pay;

import com.pay.api.APPayResponseInfo;
import com.pay.api.IAPPayGameServiceCallBack;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.oppo.statistics.StatisticsReporter;

final class PayGameCallbackWrapper implements IAPPayGameServiceCallBack {
    final IAPPayGameServiceCallBack delegate;
    final String reportKey ;

    PayGameCallbackWrapper(IAPPayGameServiceCallBack delegate, String reportKey) {
        this.delegate = delegate;
        this.reportKey = reportKey;
    }

    @Override
    public void PayGameNeedLogin() {
        delegate.PayGameNeedLogin();
    }

    @Override
    public void PayGameServiceCallBack(APPayResponseInfo response) {
        // The delegate sees the response before the success check and the report run.
        delegate.PayGameServiceCallBack(response);
        if(response.resultCode == 0){
            if(response.payState == 0){
                StatisticsReporter.reportEvent(QQLiveApplication.getAppContext(), "singleVideoPay", reportKey);
            }
        }
    }
}

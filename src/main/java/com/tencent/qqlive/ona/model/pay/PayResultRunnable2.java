/*
 * Handles a payment-service result on the main thread. resultCode 0 with payState 0 counts as
 * paid. It shows loading, asks the screen to refresh, arms the model's VideoPayRetryRunnable with
 * a zeroed counter and re-requests pay info, so onPayInfoLoaded can keep polling up to
 * maxRetryTimes until the purchase appears. payState 2 or resultCode 2 reruns checkPayState; other
 * outcomes end with showPayResult at stage 7.
 */
package com.tencent.qqlive.ona.model.pay;

import com.pay.api.APPayResponseInfo;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;

class PayResultRunnable2 implements Runnable {
    final APPayResponseInfo payResponse;
    final PayLogicModel model;

    PayResultRunnable2(PayLogicModel model, APPayResponseInfo payResponse) {
        this.model = model;
        this.payResponse = payResponse;
    }

    @Override
    public void run() {
        // Stops any earlier poll before this result decides whether to start a new one.
        if (model.retryTask != null) {
            model.retryTask.reset();
        }

        if (this.payResponse.resultCode == 0) {
            AppLog.info("PayLogicModel", "PayGameServiceCallBack  PAYRESULT_SUCC payState=" + this.payResponse.payState);
            if (this.payResponse.payState == 0) {
                if (model.listener != null) {
                    AppLog.info("PayLogicModel", "PayGameServiceCallBack:get video play info Show Loading!");
                    model.listener.onChange(2);
                    model.listener.refreshVideoInfo();
                }

                ToastUtils.showLong("支付成功，等待发货");
                if (model.retryTask == null) {
                    model.retryTask = new VideoPayRetryRunnable(model);
                }

                // Both assignments are needed for canRetry to be true; the constructor and reset
                // leave retryCount at 10, which fails the check against the default maximum of 10.
                model.retryTask.retrying = true;
                model.retryTask.retryCount = 0;
                model.payInfoRequester.requestVideoPayInfo(model.cid, model.vid, model.optionType, model.payStatus);
                MTAReport.reportUserEvent("video_jce_pay_service_succ", new String[]{"pay_cid", model.cid, "pay_vid", model.vid, "optionType", String.valueOf(model.optionType)});
            } else if (this.payResponse.payState == 2) {
                model.checkPayState(model.cid, model.vid, model.payStatus, model.optionType, model.activity);
            } else if (model.listener != null) {
                AppLog.info("PayLogicModel", "PayGameServiceCallBack:finish");
                // Here the service's payState is reported as the error code, keeping the model's
                // freeType.
                model.listener.showPayResult(this.payResponse.payState, 7, -1, model.freeType);
            }
        } else if (this.payResponse.resultCode == 2) {
            model.checkPayState(model.cid, model.vid, model.payStatus, model.optionType, model.activity);
        } else if (model.listener != null) {
            AppLog.info("PayLogicModel", "PayGameServiceCallBack:error");
            model.listener.showPayResult(this.payResponse.resultCode, 7, -1, 0);
        }

    }
}

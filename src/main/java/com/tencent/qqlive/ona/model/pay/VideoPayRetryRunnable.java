/*
 * Polls pay info again after a successful payment until it shows as paid. Each run is gated by
 * retrying being set and retryCount being below the model's maxRetryTimes. scheduleRetry posts the
 * model's retryTask after retryRefreshDelay, and run either re-requests and counts, or resets.
 */
package com.tencent.qqlive.ona.model.pay;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.AppLog;

final class VideoPayRetryRunnable implements Runnable {
    int retryCount;
    private int errorCode;
    final PayLogicModel model;
    boolean retrying;

    VideoPayRetryRunnable(PayLogicModel model) {
        this.model = model;
        // Starting at 10 keeps canRetry false, with the default maximum, until PayResultRunnable2
        // zeroes it.
        this.retryCount = 10;
        this.retrying = false;
        this.errorCode = -1;
    }

    public void scheduleRetry(int errorCode) {
        // The listener is dereferenced without a check; onPayInfoLoaded calls this only after its
        // own listener check.
        this.model.listener.onChange(2);
        this.model.handler.postDelayed(this.model.retryTask, (long)this.model.retryRefreshDelay);
        this.errorCode = errorCode;
    }

    public boolean canRetry() {
        return this.retryCount < this.model.maxRetryTimes && this.retrying;
    }

    @Override
    public void run() {
        if (this.canRetry()) {
            ++this.retryCount;
            this.model.payInfoRequester.requestVideoPayInfo(this.model.cid, this.model.vid, this.model.optionType, this.model.payStatus);
            MTAReport.reportUserEvent("video_jce_paylogic_videopay_retry", new String[]{"pay_cid", this.model.cid, "pay_vid", this.model.vid, "optionType", String.valueOf(this.model.optionType), "retryCount", String.valueOf(this.retryCount), "code", String.valueOf(this.errorCode)});
            AppLog.info("PayLogicModel", "VideoPayRetryRunnable :cid=" + this.model.cid + ";vid=" + this.model.vid + ";optionType=" + String.valueOf(this.model.optionType) + ";retryCount=" + String.valueOf(this.retryCount) + ";code=" + String.valueOf(this.errorCode));
        } else {
            this.reset();
        }

    }

    public void reset() {
        this.retrying = false;
        this.retryCount = 10;
        this.errorCode = -1;
        // Removing the pending post means a reset also cancels a retry that is already scheduled.
        this.model.handler.removeCallbacks(this);
    }
}

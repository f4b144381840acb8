/*
 * Single delayed retry of the pay-info request for codes 1002 and 15005; the retryCount guard
 * allows one per check.
 */
package com.tencent.qqlive.ona.model.pay;

class PayRetryRunnable implements Runnable {
    final PayLogicModel model;

    PayRetryRunnable(PayLogicModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        if (this.model.retryCount < 1) {
            this.model.retryCount++;
            this.model.payInfoRequester.requestVideoPayInfo(this.model.cid, this.model.vid, this.model.optionType, this.model.payStatus);
        }

    }
}

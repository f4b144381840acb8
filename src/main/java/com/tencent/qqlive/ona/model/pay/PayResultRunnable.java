/*
 * Runs on the main thread and converts one SDK purchase response into a single onPayFinished call.
 * The call is tagged with the owner's current pending request id and carries no error text. When
 * no listener is set, the result is dropped.
 */
package com.tencent.qqlive.ona.model.pay;

import com.pay.api.APPayResponseInfo;

class PayResultRunnable implements Runnable {
    final PayGameServiceController owner;
    final APPayResponseInfo info;

    PayResultRunnable(PayGameServiceController owner, APPayResponseInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        // Mapping: resultCode 0 with payState 0 gives 0; resultCode 0 with payState 2 gives 1;
        // resultCode 2 gives 1; every other combination gives 2. For example, resultCode 0 with
        // payState 1 yields 2.
        if (info.resultCode == 0) {
            if (info.payState == 0) {
                if (owner.listener != null) {
                    owner.listener.onPayFinished(owner.pendingRequestId, 0, null);
                }
            } else if (info.payState == 2) {
                if (owner.listener != null) {
                    owner.listener.onPayFinished(owner.pendingRequestId, 1, null);
                }
            } else {
                if (owner.listener != null) {
                    owner.listener.onPayFinished(owner.pendingRequestId, 2, null);
                }
            }
        } else if (info.resultCode == 2) {
            if (owner.listener != null) {
                owner.listener.onPayFinished(owner.pendingRequestId, 1, null);
            }
        } else {
            if (owner.listener != null) {
                owner.listener.onPayFinished(owner.pendingRequestId, 2, null);
            }
        }
    }
}

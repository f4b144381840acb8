/*
 * Reports a download pay-state check: the state found, or a failure code.
 */
package com.tencent.qqlive.ona.videodetail;

public interface PayStateCallback {
    void onStateChecked(int i);

    void onStateFailed(int i);
}

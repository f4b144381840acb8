/*
 * Receives pay results as a code, flag bits and text, plus finish codes.
 */
package com.tencent.qqlive.ona.videodetail;

public interface PayResultCallback {
    void onFinished(int i);

    void onPayResult(int i, int i2, String str);
}

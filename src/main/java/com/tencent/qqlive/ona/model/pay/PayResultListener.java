/*
 * Receives final and intermediate pay results, with the cookie carrying the request id.
 */
package com.tencent.qqlive.ona.model.pay;

public interface PayResultListener {
    public void onPayFinished(int cookie, int iRet, String error);

    public void onPayProgress(int cookie, int iRet, String error);
}

/*
 * Receives a load result code, a renewal flag and two info strings.
 */
package com.tencent.qqlive.ona.adapter;

public interface OnLoadResultListener {
    void onLoadResult(int result, boolean isRenew, String skipAdInfo, String vipInfo);
}

package com.tencent.qqlive.ona.adapter;

/**
 * Callback that reports a load's error code, whether it only refreshed, and whether more data
 * remains.
 */
public interface LoadResultListener {
    
    void onResult(int errCode, boolean isRefreshOnly, boolean hasMore);
    
}

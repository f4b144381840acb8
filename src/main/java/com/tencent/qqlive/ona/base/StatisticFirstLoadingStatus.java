/*
 * First-load outcome, including results after switching key or URL.
 */
package com.tencent.qqlive.ona.base;

// 开始首次加载
public enum StatisticFirstLoadingStatus {
    success,
    failed,
    switchKeySuccess, 
    switchKeyFailed,
    switchUrlSuccess,
    switchUrlFailed
}

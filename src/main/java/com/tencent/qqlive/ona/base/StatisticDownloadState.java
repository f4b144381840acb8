/*
 * Outcome of one download segment: success, manual stop, or failure.
 */
package com.tencent.qqlive.ona.base;

// 下载过程中某个片段的状态
public enum StatisticDownloadState {
    success,
    mannual_stop,
    request_failed,
    verify_failed
}

/*
 * Buckets for a repeated load: within thirty seconds, or longer.
 */
package com.tencent.qqlive.ona.base;

// 再次加载的状态
public enum StatisticAgainLoadingStatus {
    in30s,
    exceed30s
}

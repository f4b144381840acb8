/*
 * Ad state when playback ended: none, finished, or unfinished.
 */
package com.tencent.qqlive.ona.base;

// 播放结束时广告结束的状态
public enum StatisticLoadingAdsStatus {
    unknown,
    noAds,
    loadingAdsFinished,
    loadingAdsUnfinished
}

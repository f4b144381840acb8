/*
 * Buffering bucket when switching definition: under or over ten seconds.
 */
package com.tencent.qqlive.ona.base;

// 切换码率时，缓冲时长的区间
public enum StatisticSwitchDefinitionBufferingThreshold {
    in10s,
    exceed10s
}

/*
 * Download request mode: whole file, section file, range, or HLS.
 */
package com.tencent.qqlive.ona.base;

// 下载类型
public enum StatisticRequestMode {
    totalFile,
    logicSectionFile,
    range,
    hls
}

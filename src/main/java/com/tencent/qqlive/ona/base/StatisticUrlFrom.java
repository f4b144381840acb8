/*
 * Where a URL came from: server, default, or offline storage.
 */
package com.tencent.qqlive.ona.base;

// URL来源
public enum StatisticUrlFrom {
    unkown,
    fromServer,
    fromDefault,
    fromOffLine
}

package com.tencent.qqlive.ona.base;

// URL来源
public enum Statistic$UrlFrom {
    /**
     * Records where the play URL came from; unkown is the default.
     */
    unkown,
    fromServer,
    fromDefault,
    fromOffLine
}

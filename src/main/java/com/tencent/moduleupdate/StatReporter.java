package com.tencent.moduleupdate;

/**
 * 模块升级的事件上报
 */
public interface StatReporter {
    void report(int code, int level, int step, int result, String oldVersion, String newVersion, String module, int extra);
}

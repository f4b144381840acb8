/*
 * Result of a URL request: success, or an HTTP or CGI error.
 */
package com.tencent.qqlive.ona.base;

// 请求URL状态
public enum StatisticGetUrlStatus {
    unknown,
    success,
    httpError,
    cgiError,
    cgiException
}

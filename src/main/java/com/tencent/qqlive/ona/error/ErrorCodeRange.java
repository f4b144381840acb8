package com.tencent.qqlive.ona.error;

public class ErrorCodeRange {
    /**
     * 错误码在本地定义的范围内
     * @param code  错误码
     * @return  true： 在错误码范围内； false： 超出错误码范围
     */
    public static boolean isInRange(int code) {
        // Both bounds are inclusive: -841 and -800 are in range, -799 and -842 are not.
        return (-841 <= code && code <= -800);
    }

}

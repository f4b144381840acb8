package com.tencent.qqlive.ona.utils;

/**
 * Every shown call to this callback happens while the ServerTimeUtils class lock is held.
 */
public interface ServerTimeListener {
    /**
     * 从服务器取得时间的回调
     * 
     * @param errorCode 错误码
     *            0表示成功
     * 
     * @param serverTime 服务器时间(单位:ms)
     *            如果errorCode不为0，则返回0
     * 
     * @param cached 是否是缓存结果
     */
    public void onServerTimeResult(int errorCode, long serverTime, boolean cached);
}

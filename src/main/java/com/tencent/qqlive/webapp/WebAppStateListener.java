package com.tencent.qqlive.webapp;

/**
 * web包数据监听器，用于监听web包相关的事件
 * */
public interface WebAppStateListener {

    /**
     * 执行结果回调
     * @param packageId 包名
     * @param success 是否成功
     * @param errCode 错误码
     */
    public void onResult(String packageId,boolean success,int errCode);


    /**
     * 指定包被删除
     * @param packageId 包名
     */
    public void onRemoved(String packageId);
}

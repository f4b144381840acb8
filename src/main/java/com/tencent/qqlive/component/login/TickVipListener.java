/*
 * Adds tick total and VIP info callbacks, fed by event types 4 and 5.
 */
package com.tencent.qqlive.component.login;

public interface TickVipListener extends RefreshTokenListener {
    /**
     * 获取点券的返回接口
     */
    void onGetTickTotalFinish(int errCode);

    /**
     * 获取vip信息的接口
     */
    void onGetUserVIPInfoFinish(int errCode);
}

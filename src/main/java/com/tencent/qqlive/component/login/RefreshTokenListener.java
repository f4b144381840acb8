/*
 * Adds the token-refresh callback, delivered for event type 8 only.
 */
package com.tencent.qqlive.component.login;

public interface RefreshTokenListener extends LoginListener {
    /**
     * 刷新token的返回接口
     */
    void onRefreshTokenFinish(boolean isReconcile, int loginType, int errCode);
}

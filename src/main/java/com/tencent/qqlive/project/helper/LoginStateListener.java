/*
 * Keeps the projection SDK's login tokens in step with the account state. After login, logout,
 * token refresh or a VIP info fetch, it rebuilds the whole token list from LoginManager and pushes
 * it through ProjectionManager.updateLoginTokens, whatever the success flag or error code. After a
 * logout the rebuilt list may be empty. Cancel and tick-total events change nothing.
 */
package com.tencent.qqlive.project.helper;

import com.tencent.qqlive.component.login.TickVipListener;
import com.tencent.qqlive.projection.sdk.manager.ProjectionManager;

final class LoginStateListener implements TickVipListener {

    @Override
    public void onLoginFinish(boolean success, int type, int errCode, String errMsg) {
        //登入返回更新
        ProjectionManager.updateLoginTokens(ProjectionHelper.buildLoginTokens());
    }

    @Override
    public void onLogoutFinish(boolean success, int type, int errCode) {
        ProjectionManager.updateLoginTokens(ProjectionHelper.buildLoginTokens());
    }

    @Override
    public void onLoginCancel(boolean success, int type) {

    }

    @Override
    public void onRefreshTokenFinish(boolean success, int type, int errCode) {
        ProjectionManager.updateLoginTokens(ProjectionHelper.buildLoginTokens());
    }

    @Override
    public void onGetUserVIPInfoFinish(int errCode) {
        ProjectionManager.updateLoginTokens(ProjectionHelper.buildLoginTokens());
    }

    @Override
    public void onGetTickTotalFinish(int errCode) {

    }
}

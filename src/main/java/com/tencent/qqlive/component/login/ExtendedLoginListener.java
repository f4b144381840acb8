package com.tencent.qqlive.component.login;

//此接口作为内部使用，不暴露给外部调用者
/**
 * WeChat login results, as LoginResultToastTask hands them over. A zero errCode is a success.
 */
interface ExtendedLoginListener {
    void onLoginStart();

    void onLoginFailed(int errCode);

    void onLogoutSuccess();

    void onLogoutFailed(int errCode);

    void onLoginCancel();

    void onLoginRefresh();

    void onLoginRefreshFailed(int errCode);
}

/*
 * Callbacks every registered listener receives for login, logout and cancel events, on the main
 * thread.
 */
package com.tencent.qqlive.component.login;

public interface LoginListener {
    void onLoginFinish(boolean flag, int loginType, int errCode, String errInfo);

    void onLogoutFinish(boolean flag, int loginType, int errCode);

    void onLoginCancel(boolean flag, int loginType);
}

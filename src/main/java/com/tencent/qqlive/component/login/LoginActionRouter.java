package com.tencent.qqlive.component.login;

/**
 * Turns a backend result code into the login action it calls for: -11 means the session's login
 * is no longer authorized, so the major login is renewed (the user is asked to log in again).
 */
public class LoginActionRouter {
    public static void dispatchAction(int errCode) {
        if (errCode == -11) {
            LoginManager.getInstance().refreshCurrentLogin();
        }
    }
}

/*
 * Public static entry points that forward to the WXLoginManager singleton, which is
 * package-private. They let code outside this package report WeChat authorization results (success
 * with a code, cancel, failure code), check for or offer to install WeChat, and log out.
 */
package com.tencent.qqlive.component.login;

import android.app.Activity;

public class WXLoginFacade {
    public static void onLoginSuccess(String code) {
        WXLoginManager.getInstance().onWXActivityLoginSuccess(code);
    }

    public static void onLoginCancel() {
        WXLoginManager.getInstance().onWXActivityLoginCancel();
    }

    public static void onLoginFailed(int errorCode) {
        WXLoginManager.getInstance().onWXActivityLoginFailed(errorCode);
    }

    public static boolean isWXAppInstalled() {
        return WXLoginManager.getInstance().isWXAppInstalled();
    }

    public static void showInstallDialog(Activity activity) {
        WXLoginManager.getInstance().showInstallDialog(activity);
    }

    public static void logout() {
        WXLoginManager.getInstance().logoutAndNotify();
    }
}

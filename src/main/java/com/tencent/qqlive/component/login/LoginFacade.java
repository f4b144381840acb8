/*
 * Static entry points that hand each call, with its arguments unchanged, to the QQLoginManager
 * singleton, so callers need no instance. The facade keeps no state and adds no checks of its own.
 * Its method names do not match the manager methods they reach, for example saveLoginInfo reaches
 * handleLoginResult, so follow the call rather than the name.
 */
package com.tencent.qqlive.component.login;

import android.graphics.Bitmap;

public class LoginFacade {
    public static void clearLogin() {
        QQLoginManager.getInstance().handleLoginCancel();
    }

    public static void setAccountJson(String accountJsons) {
        QQLoginManager.getInstance().refreshPictureData(accountJsons);
    }

    public static void saveLoginInfo(int loginType, String grantWap, String payToken, byte[] headImg) {
        QQLoginManager.getInstance().handleLoginResult(loginType, grantWap, payToken, headImg);
    }

    /**
     * The HttpResponseCallback object is passed through as the account argument of setWxAccount.
     */
    public static void saveWxAccount(HttpResponseCallback user) {
        QQLoginManager.getInstance().setWxAccount(user);
    }

    public static void setWxTokens(String recommend, String unionId) {
        QQLoginManager.getInstance().refreshSt(recommend, unionId);
    }

    public static void setWxUserInfo(String avatarUrl, String nickName) {
        QQLoginManager.getInstance().checkPictureAndGetSt(avatarUrl, nickName);
    }

    public static Bitmap getAvatar(String avatarUrl) {
        return QQLoginManager.getInstance().getPictureBitmap(avatarUrl);
    }

    public static void clearWxLogin() {
        QQLoginManager.getInstance().logoutInternal();
    }
}

package com.tencent.qqlive.component.login;

import com.tencent.qqlive.component.login.account.WXTokenInfo;

/**
 * Results of the WeChat token and user info requests of WXLoginModel; errorCode 0 is a transport
 * success.
 */
interface WXLoginCallback {
    void onTokenResult(int errorCode, WXTokenInfo tokenInfo);

    void onRefreshResult(int errorCode, WXTokenInfo tokenInfo);

    void onUserInfoResult(int errorCode, String nickName, String headImgUrl);
}

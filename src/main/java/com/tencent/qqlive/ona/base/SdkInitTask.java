/*
 * Runnable that starts the player SDK through TVK_SDKMgr.initSdk. It passes the context kept from
 * construction, a fixed string constant, and the QQ token from LoginManager.
 */
package com.tencent.qqlive.ona.base;

import android.content.Context;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;

/**
 * 播放器初始化
 */
final class SdkInitTask implements Runnable {
    final Context context;
    SdkInitTask(Context context) {
        this.context = context;
    }
    @Override
    public void run() {
        // The token is read when run() executes, not at construction, so it reflects the login
        // state at that moment.
        String token = LoginManager.getInstance().getQQToken();
        TVK_SDKMgr.initSdk(context, "qQ85ONXmtlq4HJ27toEG7angeFJhQjhLPoHUzhCJMa40JK3ApBt/zWFAZ9dHpnjJtcDBcaDJT6jMZubUBgmbTD2XsbeYfGns2lrsFNdVueTWnlB1/cy/9MqGpSsaGKtjMuS+dFji3pqFYSbfsdL80Ka0qYWoh9DARtfk7HyHDZParSM9kHp2N6tzpMZdZxBI9oPT6AaQXCPR5G1nfkl6IuKk2hJB5LXVwkrgW20K+EEprdUycW4UmO9iKj/smsAJPG9e1Ptz04GVzoJfhgwFGABdClRnRprT/bwBXuotH1dYqTCumrqWFdB47Cct8GdTdGmtqeVkQOwpnJZwFpexIA==", token);
    }
}

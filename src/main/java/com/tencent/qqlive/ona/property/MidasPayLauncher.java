/*
 * Starts Midas payments and net requests through APMidasPayAPI. Both entry points call
 * initMidasApi, then copy the account identity into the request: openId, openKey, sessionId,
 * sessionType and pf come from the QQAccount for login type 2 or the WXUserAccount for login type
 * 1. Any other login state returns false before the API is called. launchPay also sets the amount
 * and display fields.
 */
package com.tencent.qqlive.ona.property;

import android.app.Activity;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.IAPMidasNetCallBack;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasNetRequest;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.account.QQAccount;
import com.tencent.qqlive.component.login.account.WXUserAccount;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

public class MidasPayLauncher {


    /**
     * Logged-out users get false before the API is touched; otherwise the API is initialised with
     * this activity and set to the test environment while file logging is enabled, release
     * otherwise.
     */
    private static boolean initMidasApi(Activity activity) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return false;
        }
        APMidasPayAPI.init(activity);
        if (AppLog.isFileLogEnabled()) {
            APMidasPayAPI.setEnv("test");
        } else {
            APMidasPayAPI.setEnv("release");
        }
        return true;
    }

    /**
     * Sends a game request whose saveValue is price to APMidasPayAPI.launchPay; false means init
     * failed or the login type had no account.
     */
    public static boolean launchPay(Activity activity, String price, IAPMidasPayCallBack callback) {
        if (!initMidasApi(activity)) {
            return false;
        }
        APMidasBaseRequest request = new APMidasGameRequest();
        // offerId 用于计费的应用ID
        request.offerId = "YOUR_MIDAS_OFFER_ID";
        // openId/openKey 取自当前登录账号
        if (LoginManager.getInstance().getLoginType() == 2
                && LoginManager.getInstance().getQQAccountInfo() != null) {
            QQAccount account = LoginManager.getInstance().getQQAccountInfo();
            request.openId = account.getUin();
            request.openKey = account.getSKey();
            //sessionId 传定值
            request.sessionId = "uin";
            // sessionType 传定值
            request.sessionType = "skey";
            // pf is the channel-ended qqPf prefix plus a fixed suffix; with channel C it reads
            // qq_m_qq-2001-android-C-100001_1001_0.
            request.pf = PropertyConstants.qqPf + "-100001_1001_0";
        } else if (LoginManager.getInstance().getLoginType() == 1
                && LoginManager.getInstance().getWxAccountInfo() != null) {
            WXUserAccount account = LoginManager.getInstance().getWxAccountInfo();
            request.openId = account.getOpenId();
            request.openKey = account.getAccessToken();
            //sessionId 传定值
            request.sessionId = "hy_gameid";
            // sessionType 传定值
            request.sessionType = "wc_actoken";
            request.pf = PropertyConstants.wxPf + "-100001_1001_0";
        } else {
            // Neither account matches the login type, so nothing is sent.
            return false;
        }
        // zoneId, pfKey and acctType are fixed strings, identical for every user.
        request.zoneId = "1";
        request.pfKey = "pfKey";
        request.acctType = "common";
        request.saveValue = price;
        request.isCanChange = false;
        request.resId = R.drawable.icon_diamond_for_midas;
        request.extendInfo.unit = "";
        request.extendInfo.isShowNum = true;
        request.extendInfo.isShowListOtherNum = true;
        // true only means the request was handed to the API, not that payment succeeded.
        APMidasPayAPI.launchPay(activity, request, callback);
        return true;
    }

    /**
     * Sends a NET_REQ_MP net request with the same kind of identity fields and no amount, handing
     * netCallBack to APMidasPayAPI.launchNet; returns false in the same cases as launchPay.
     */
    public static boolean launchNet(Activity activity, IAPMidasNetCallBack netCallBack) {
        if (!initMidasApi(activity)) {
            return false;
        }
        APMidasNetRequest netRequest = new APMidasNetRequest();
        netRequest.offerId = "YOUR_MIDAS_OFFER_ID";
        if (LoginManager.getInstance().getLoginType() == 2
                && LoginManager.getInstance().getQQAccountInfo() != null) {
            QQAccount account = LoginManager.getInstance().getQQAccountInfo();
            netRequest.openId = account.getUin();
            netRequest.openKey = account.getSKey();
            //sessionId 传定值
            netRequest.sessionId = "uin";
            // sessionType 传定值
            netRequest.sessionType = "skey";
            netRequest.pf = PropertyConstants.qqPf + "-100001_1001_0";
        } else if (LoginManager.getInstance().getLoginType() == 1
                && LoginManager.getInstance().getWxAccountInfo() != null) {
            WXUserAccount account = LoginManager.getInstance().getWxAccountInfo();
            netRequest.openId = account.getOpenId();
            netRequest.openKey = account.getAccessToken();
            //sessionId 传定值
            netRequest.sessionId = "hy_gameid";
            // sessionType 传定值
            netRequest.sessionType = "wc_actoken";
            netRequest.pf = PropertyConstants.qqPf + "-100001_1001_0";
        } else {
            return false;
        }
        netRequest.zoneId = "1";
        netRequest.pfKey = "pfKey";
        netRequest.reqType = APMidasNetRequest.NET_REQ_MP;
        APMidasPayAPI.launchNet(activity, netRequest, netCallBack);
        return true;
    }
}

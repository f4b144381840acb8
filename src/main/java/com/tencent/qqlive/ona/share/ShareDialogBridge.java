/*
 * Connects the ad SDK's service interface to the app's sharing and login code. Share requests from
 * the ad side either go straight to the WeChat share manager (scene 105 for showAd, 104 for
 * preloadAd) or open a share icon dialog whose clicks are handled by ShareIconClickHandler. The
 * constructor registers the instance with the login manager, so login, logout, token and VIP
 * events arrive here. They are turned into JSON payloads for the single ad listener stored by
 * addListener. requestAdInfo and the user-info helpers read the current QQ or WeChat account
 * synchronously.
 */
package com.tencent.qqlive.ona.share;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ads.view.AdServiceApi;
import com.tencent.ads.view.AdServiceListener;
import com.tencent.ads.view.AdServiceListener.CallbackType;
import com.tencent.ads.view.AdServiceListener.LoginAction;
import com.tencent.ads.view.AdServiceListener.LoginType;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.component.login.TickVipListener;
import com.tencent.qqlive.component.login.account.QQAccount;
import com.tencent.qqlive.component.login.account.WXUserAccount;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.share.ShareUIData.UIType;
import com.tencent.qqlive.ona.shareui.ShareIconDialog;
import com.tencent.qqlive.ona.usercenter.activity.AccountActivity;
import com.tencent.qqlive.ona.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialogBridge implements AdServiceApi, TickVipListener, ShareListener {
    /**
     * Tag for the verbose log line in showAdWithFlag.
     */
    private final String logTag = "ShareIconDialog";
    /**
     * Holds one listener for login callbacks; addListener replaces it and removeListener clears
     * it. While it is null, every login-related event is dropped.
     */
    private AdServiceListener adListener = null;

    public ShareDialogBridge() {
        // Registering here is what makes the TickVipListener callbacks below fire for this bridge.
        LoginManager.getInstance().addLoginListener(this);
    }

    @Override
    public void showAd(Activity activity, String title, String text, String passData, String imgUrl, AdServiceListener adServiceListener) {
        // Packs the ad's title, text and image URL into share data, with passData used as the link
        // URL.
        ShareData shareData = new ShareData();
        shareData.setTitle(title);
        shareData.setContent(text);
        shareData.setImageUrl(imgUrl);
        shareData.setUrl(passData);

        ShareUIData shareUIData = new ShareUIData(UIType.Dialog, false, false, true, false, false);
        // Scene 105 makes WeixinShareManager send to a WeChat chat session and put the subtitle in
        // the description.
        WeixinShareManager.getInstance().share(105, shareData, shareUIData);
    }

    @Override
    public void preloadAd(Activity activity, String title, String text, String passData, String imgUrl, AdServiceListener adServiceListener) {
        ShareData shareData = new ShareData();
        shareData.setTitle(title);
        shareData.setContent(text);
        shareData.setImageUrl(imgUrl);
        shareData.setUrl(passData);
        ShareUIData shareUIData = new ShareUIData(UIType.Dialog, false, false, true, false, false);
        // Same payload as showAd but with scene 104, which WeixinShareManager sends to the WeChat
        // timeline.
        WeixinShareManager.getInstance().share(104, shareData, shareUIData);
    }

    @Override
    public void showAdWithFlag(Activity activity, String title, String text, String passData, String imgUrl, boolean showExternal, AdServiceListener adServiceListener) {
        AppLog.verbose(logTag, "Html5Activity shareDialog is null, new ShareDialog");
        // A new dialog is built on every call. Its click handler keeps the ad listener and share
        // fields so that a later tap on a platform icon can start the share.
        ShareIconDialog shareDialog = new ShareIconDialog(activity);
        shareDialog.setListener(new ShareIconClickHandler(this, adServiceListener, imgUrl, title, text, passData, activity));

        // showExternal is passed through as the third grid flag; the other three flags are fixed.
        shareDialog.setGridFlags(true, false, showExternal, false);

        shareDialog.show();
    }

    private void handleQqSelected(){
    }

    private void handleWxSelected(){
    }

    @Override
    public void initAd(String defaultSelected, String scheme, Activity activity) {
        // Putting the literal first means a null defaultSelected does not throw. Like any value
        // other than "QQ" or "WX", it ends in openAccountOrLogin.
        if ("QQ".equals(defaultSelected)) {
            handleQqSelected();
        } else if ("WX".equals(defaultSelected)) {
            handleWxSelected();
        } else {
            openAccountOrLogin(activity);
        }
    }

    public void openAccountOrLogin(Activity activity) {
        // 未登录时先登录，已登录则打开账号页
        if (LoginManager.getInstance().getLoginType() == 0) {
            LoginManager.getInstance().startLoginActivity(activity, LoginSource.TAD_LOGIN);
            // The report fires only on the login path, right after the login screen is launched.
            MTAReport.reportUserEvent("video_jce_usercenter_login_view_click", "login_type", "my_account");
        } else {
            Intent intent = new Intent(activity, AccountActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void addListener(AdServiceListener adServiceListener) {
        adListener = adServiceListener;
    }

    @Override
    public void removeListener(AdServiceListener adServiceListener) {
        // Uses reference comparison, so passing a different listener leaves the current one in
        // place.
        if (adListener == adServiceListener){
            adListener = null;
        }
    }

    @Override
    public void onShareSuccess(int shareType, ShareData shareData, ShareUIData shareUIData) {

    }

    @Override
    public void onShareFailed(int errorCode, int shareType, ShareData shareData, ShareUIData shareUIData) {

    }

    @Override
    public void onShareCanceled(int shareType, ShareData shareData, ShareUIData shareUIData) {

    }

    @Override
    public void onAuthenticationFailed(int errorCode, int shareType, ShareData shareData, ShareUIData shareUIData) {

    }

    @Override
    public void onLoginCanceled(int shareType, ShareData shareData, ShareUIData shareUIData) {

    }

    @Override
    public void onLoginFailed(int errorCode, int shareType, ShareData shareData, ShareUIData shareUIData) {

    }

    @Override
    public void onLoginFinish(boolean isMainAccount, int accountType, int errCode, String errInfo) {
        // Account types other than 1 and 2 map to null, and the event is not forwarded.
        LoginType loginType = toLoginType(accountType);
        if (adListener != null && loginType != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("loginAction", LoginAction.loginFinish);
                jsonObject.put("loginIsMainAccount", isMainAccount);
                // The login type is sent as the enum ordinal, while requestAdInfo reports it by
                // name().
                jsonObject.put("loginType", loginType.ordinal());
                jsonObject.put("loginErrCode", errCode);
                jsonObject.put("loginErrMessage", errInfo);
                // Only types 1 and 2 pass the guard above, so one of the branches below always
                // replaces this value with the account's JSON rendered as a string.
                jsonObject.put("loginUserInfo", errInfo);
                if (accountType == 1){
                    jsonObject.put("loginUserInfo", getWxUserInfo().toString());
                } else if (accountType == 2){
                    jsonObject.put("loginUserInfo", getQqUserInfo().toString());
                }
            } catch (JSONException e) {
                // do nothing
            }
            // Sent even if a put failed, so the payload may lack the keys after the failing one.
            adListener.callbackCommonResponse(CallbackType.Login, jsonObject);
        }
    }

    @Override
    public void onLogoutFinish(boolean isMainAccount, int accountType, int errCode) {
        // Same shape as onLoginFinish but without error or user info; events for unknown account
        // types are skipped.
        LoginType loginType = toLoginType(accountType);
        if (adListener != null && loginType != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("loginAction", LoginAction.logoutFinish);
                jsonObject.put("loginIsMainAccount", isMainAccount);
                jsonObject.put("loginType", loginType.ordinal());
            } catch (JSONException e) {
                // do nothing
            }
            adListener.callbackCommonResponse(CallbackType.Login, jsonObject);
        }
    }

    @Override
    public void onLoginCancel(boolean isMainAccount, int accountType) {
        LoginType loginType = toLoginType(accountType);
        if (adListener != null && loginType != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("loginAction", LoginAction.loginCancel);
                jsonObject.put("loginIsMainAccount", isMainAccount);
                jsonObject.put("loginType", loginType.ordinal());
            } catch (JSONException e) {
                // do nothing
            }
            adListener.callbackCommonResponse(CallbackType.Login, jsonObject);
        }
    }

    @Override
    public void onGetUserVIPInfoFinish(int errCode) {
        // VIP and tick events carry no account type, so they are forwarded whenever a listener is
        // set.
        if (adListener != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("loginAction", LoginAction.getUserVIPInfoFinish);
                jsonObject.put("loginErrCode", errCode);
            } catch (JSONException e) {
                // do nothing
            }
            adListener.callbackCommonResponse(CallbackType.Login, jsonObject);
        }
    }

    @Override
    public void onGetTickTotalFinish(int errCode) {
        if (adListener != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("loginAction", LoginAction.getTickTotalFinish);
                jsonObject.put("loginErrCode", errCode);
            } catch (JSONException e) {
                // do nothing
            }
            adListener.callbackCommonResponse(CallbackType.Login, jsonObject);
        }
    }

    @Override
    public void onRefreshTokenFinish(boolean isReconcile, int accountType, int errCode) {
        LoginType loginType = toLoginType(accountType);
        if (adListener != null && loginType != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("loginAction", LoginAction.refreshTokenFinish);
                // The isReconcile flag is reported under the loginIsMainAccount key.
                jsonObject.put("loginIsMainAccount", isReconcile);
                jsonObject.put("loginType", loginType.ordinal());
                jsonObject.put("loginErrCode", errCode);
            } catch (JSONException e) {
                // do nothing
            }
            adListener.callbackCommonResponse(CallbackType.Login, jsonObject);
        }
    }

    @Override
    public String requestAdInfo(Activity activity, AdServiceListener listener) {
        // Builds the login snapshot returned to the ad side as a JSON string, for example
        // {"isLogin":false} when neither account is logged in.
        JSONObject jsonDate = new JSONObject();
        try {
            // QQ is checked first, so when both accounts are logged in only QQ is reported.
            if (LoginManager.getInstance().isQQLoggedIn()){
                jsonDate.put("isLogin", true);
                jsonDate.put("accountFrom", LoginType.qq.name());
                // Here info is nested as a JSON object, whereas the login callbacks send user info
                // as a string.
                jsonDate.put("info", getQqUserInfo());
            } else if (LoginManager.getInstance().isWxLoggedIn()){
                jsonDate.put("isLogin", true);
                jsonDate.put("accountFrom", LoginType.wx.name());
                jsonDate.put("info", getWxUserInfo());
            } else {
                jsonDate.put("isLogin", false);
            }
        } catch (JSONException e) {
            // On failure the partly built object is still returned.
            e.printStackTrace();
        }
        return jsonDate.toString();
    }

    /**
     * Returns uin, nickname and avatar URL for the QQ account. The object is empty when QQ is not
     * logged in, when the account is null, or when a put fails.
     */
    protected JSONObject getQqUserInfo() {
        JSONObject json = new JSONObject();
        if (LoginManager.getInstance().isQQLoggedIn()) {
            try {
                QQAccount account = LoginManager.getInstance().getQQAccountInfo();
                if (account != null) {
                    json.put("uin", account.getUin());
                    json.put("nickname", account.getNickName());
                    json.put("headImgUrl", account.getHeadImgUrl());
                }
            } catch (JSONException e) {
                // Replaced so that a failure yields no partial fields.
                json = new JSONObject();
            }
        }
        return json;
    }

    /**
     * Works like getQqUserInfo but for WeChat, with openId in place of uin.
     */
    protected JSONObject getWxUserInfo() {
        JSONObject json = new JSONObject();
        if (LoginManager.getInstance().isWxLoggedIn()) {
            try {
                WXUserAccount account = LoginManager.getInstance().getWxAccountInfo();
                if (account != null) {
                    json.put("nickname", account.getNickName());
                    json.put("headImgUrl", account.getHeadImgUrl());
                    json.put("openId", account.getOpenId());
                }
            } catch (JSONException e) {
                json = new JSONObject();
            }
        }
        return json;
    }

    // 1 为微信登录，2 为QQ登录
    protected LoginType toLoginType(int loginType) {
        // Any other value returns null, which makes the login callbacks skip the event.
        if (loginType == 1){
            return LoginType.wx;
        } else if (loginType == 2){
            return LoginType.qq;
        }
        return null;
    }
}

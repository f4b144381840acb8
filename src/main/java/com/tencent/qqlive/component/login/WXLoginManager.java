/*
 * Runs the WeChat login and keeps the resulting tokens. doLogin sends an authorization request
 * through the WeChat SDK. The code that comes back through WXLoginFacade is exchanged by
 * WXLoginModel for tokens (onTokenResult), then for the user's profile (onUserInfoResult), and
 * only then are tokens, nickname and head image saved. LoginStorage holds the persisted values,
 * and userAccount mirrors them in memory. Each outcome is posted to the main thread as a
 * LoginResultToastTask, with type 1 for a completed login, 2 cancel, 3 failure, 4 logout and 11 a
 * failed refresh.
 */
package com.tencent.qqlive.component.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.qqlive.component.login.account.WXTokenInfo;
import com.tencent.qqlive.component.login.account.WXUserAccount;
import com.tencent.qqlive.component.login.ui.LoginDialogs;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.base.WeakRefList;
import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.STLoginResponse;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.UriCodec;
import com.tencent.tvoem.R;

import java.lang.ref.WeakReference;

class WXLoginManager implements WXLoginCallback {

    private static WXLoginManager instance;
    private IWXAPI wxApi;
    /**
     * Weak, so a pending login does not keep the starting activity alive; getActiveActivity reads
     * it for later dialogs.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Set by doLogin once the request is sent, and replaced by an auto-login source in
     * onTokenOverdue. It is logged with each notification and reachable by posted tasks through
     * this manager.
     */
    LoginSource loginSource;
    /**
     * Tokens from a successful access-token response, held until the user-info response arrives.
     * They are saved to storage only if that second call succeeds.
     */
    private WXTokenInfo pendingTokenInfo = null;
    /**
     * Main-looper handler, so posted result and dialog tasks run on the UI thread, whichever
     * thread the callback arrived on.
     */
    protected final Handler uiHandler = new Handler(Looper.getMainLooper());
    private LoginResultCallback loginCallback = null;
    /**
     * One shared instance, reposted by each onTokenOverdue call.
     */
    Runnable tokenOverdueTask = new TokenOverdueTask(this);
    
    WeakRefList<ExtendedLoginListener> callbacks = new WeakRefList<ExtendedLoginListener>();
    
    /**
     * Performs the token, refresh and user-info requests. Its answers come back through the
     * WXLoginCallback methods below, because the constructor registers this manager.
     */
    private final WXLoginModel loginRequest = new WXLoginModel();
    /**
     * Never replaced, only updated in place, so references handed out by getUserAccount stay
     * current.
     */
    private final WXUserAccount userAccount;



    /**
     * Registers for request results first, then picks up whatever account LoginStorage already
     * holds.
     */
    private WXLoginManager() {
        loginRequest.setCallback(this);
        userAccount = new WXUserAccount();
        loadAccountFromStore();
        AppLog.info("WXLoginManager", userAccount.toString());
    }

    /**
     * Double-checked lazy creation of the single instance.
     */
    public static WXLoginManager getInstance() {
        if (instance == null) {
            synchronized (WXLoginManager.class) {
                if (instance == null) {
                    instance = new WXLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Creates and registers the SDK handle with the application context on first use, then reuses
     * it.
     */
    private IWXAPI getWXApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(QQLiveApplication.getAppContext(), "YOUR_WX_APP_ID");
            wxApi.registerApp("YOUR_WX_APP_ID");
        }
        return wxApi;
    }

    boolean doLogin(Activity activity, LoginSource loginSource) {
        AppLog.info("WXLoginManager", "doLogin:" + activity + ",loginSource:" + loginSource);

        // A null or finishing activity cannot host the flow or the install dialog, so nothing
        // happens.
        if(!isActivityAlive(activity)) {
            return false;
        }

        // Without WeChat installed, the user is offered the install dialog and the login is
        // reported as not started.
        if (!isWXAppInstalled()) {
            showInstallDialog(activity);
            return false;
        }

        // Stored before sending, so dialogs shown after the round trip can find this activity.
        activityRef = new WeakReference<Activity>(activity);
        if (getWXApi() != null) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo,snsapi_friend,snsapi_timeline";
            req.state = "none";
            req.openId = "YOUR_WX_APP_ID";
            getWXApi().sendReq(req);
            // loginSource changes only once sendReq has been called. true means the request was
            // issued; the outcome arrives later through WXLoginFacade.
            this.loginSource = loginSource;
            return true;
        }
        return false;
    }

    void logout() {
        AppLog.info("WXLoginManager", "doLogout:");
        logoutAndNotify();
    }

    public boolean isLoggedIn() {
        // Logged in means both the stored access token and the stored open id are non-empty.
        // Expiry is not considered here.
        return !TextUtils.isEmpty(LoginStorage.getInstance().getWxAccessToken()) && !TextUtils.isEmpty(LoginStorage.getInstance().getWxOpenId());
    }

    void refreshLogin() {
        AppLog.info("WXLoginManager", "refreshLogin:" + ",isLogined:" + isLoggedIn() + "useraccount:" + userAccount);
        if (isLoggedIn()) {
            // The answer arrives asynchronously in onRefreshResult.
            loginRequest.refreshAccessToken();
        }
    }

    public WXUserAccount getUserAccount() {
        return userAccount;
    }

    public String getOpenId() {
        return LoginStorage.getInstance().getWxOpenId();
    }

    public String buildAuthInfo() {
        // Semicolon-separated key=value pairs with a trailing semicolon. For example, open id o1,
        // access token a1 and refresh token r1 give
        // appid=…;openid=o1;access_token=a1;refresh_token=r1; and a logged-out state gives an
        // empty string.
        if (isLoggedIn()) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("appid=YOUR_WX_APP_ID");
            buffer.append(";openid=" + getOpenId());
            buffer.append(";access_token=" + LoginStorage.getInstance().getWxAccessToken());
            buffer.append(";refresh_token=" + LoginStorage.getInstance().getWxRefreshToken());
            buffer.append(";");
            return buffer.toString();
        }
        return "";
    }

    public void onTokenOverdue() {
        // Does nothing when no WeChat login is stored, so no dialog appears for an already-cleared
        // session.
        if (!isLoggedIn())
            return;

        AppLog.info("WXLoginManager", "wxTokenOverdue");

        // Set before logging out, so the logout notification carries this auto-login source.
        loginSource = LoginSource.AUTO_LOGIN_WX_UPDATE;
        logoutAndNotify();
        // Posted rather than shown directly, so the dialog is built on the main thread after the
        // logout.
        uiHandler.post(tokenOverdueTask);
    }

    void logoutAndNotify() {
        // Clears in both branches but notifies (type 4) only when a login existed, so a logout
        // while already logged out is silent.
        if (isLoggedIn()) {
            clearAccount(true);
            notifyLoginResult(0, "", 4);
        } else {
            clearAccount(true);
        }
    }

    void clearAccount(boolean clearReference) {
        AppLog.info("WXLoginManager", "clearWXAccount");

        LoginStorage.getInstance().clearWxAccount();
        // Reloading after the clear keeps userAccount in step with storage.
        loadAccountFromStore();
    }

    private void loadAccountFromStore() {
        userAccount.setOpenId(LoginStorage.getInstance().getWxOpenId());
        userAccount.setAccessToken(LoginStorage.getInstance().getWxAccessToken());
        userAccount.setRefreshToken(LoginStorage.getInstance().getWxRefreshToken());
        userAccount.setScope(LoginStorage.getInstance().getWxScope());
        userAccount.setExpiresIn(LoginStorage.getInstance().getWxTokenExpiresIn());
        userAccount.setCreateTime(LoginStorage.getInstance().getWxTokenCreateTime());
        userAccount.setNickName(LoginStorage.getInstance().getWxNickname());
        userAccount.setHeadImgUrl(LoginStorage.getInstance().getWxHeadUrl());
    }

    boolean isTokenExpired() {
        // A missing login counts as expired.
        if (!isLoggedIn() || userAccount == null) {
            return true;
        }

        // All times are in seconds, and createTime + expiresIn is the expiry instant. For example,
        // a token created at 1000 with expiresIn 7200 is expired from now = 8200 on, since 1000 +
        // 7200 - 8200 = 0.
        return (userAccount.getCreateTime() + userAccount.getExpiresIn() - (System.currentTimeMillis() / 1000)) <= 0;
    }

    public void checkRefreshLogin() {
        AppLog.info("WXLoginManager", "checkRefreshLogin,isLogined:" + isLoggedIn() + ",mWXUserAccount:" + userAccount);

        if (!isLoggedIn() || userAccount == null) {
            return;
        }
        // WXUserAccount decides whether the token is close to expiry; only then is a refresh
        // requested.
        if (userAccount.isTokenExpiring()) {
            refreshLogin();
        }
    }

    private boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    public boolean isWXAppInstalled() {
        return getWXApi() != null && getWXApi().isWXAppInstalled();
    }

    public void showInstallDialog(Activity activity) {
        AppLog.info("WXLoginManager", "showWXInstall:" + activity);
        if (isActivityAlive(activity)) {
            CustomDialogBuilder builder = new CustomDialogBuilder(activity);
            builder.setTitle(activity.getResources().getString(R.string.prompt))
                    .setMessage(activity.getResources().getString(R.string.weixin_not_install_tip))
                    .setButton(DialogInterface.BUTTON_NEGATIVE, activity.getResources().getString(R.string.install_weixin), new LoginPromptClickListener(this, activity))
                    .setButton(DialogInterface.BUTTON_POSITIVE, activity.getResources().getString(R.string.next_select), null);
            builder.show();
        }
    }

    final Activity getActiveActivity() {
        Activity activity = null;
        if(activityRef != null) {
            activity = activityRef.get();
        }
        // The weak reference may be unset or cleared. The top activity is the fallback, and the
        // result can still be null.
        if(activity == null) {
            activity = ActivityStack.getTopActivity();
        }
        return activity;
    }

    final void openWXMarket(Activity activity) {
        if (isActivityAlive(activity)) {
            // The market: URI opens WeChat's page in an installed app store. startActivity throws
            // when no app can handle it, which sends control to the fallback.
            try {
                Uri uri = Uri.parse("market://details?id=com.tencent.mm");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } catch (Exception e2) {
                // No app market available: open the jump page in the in-app browser instead
                String wxJumpURL = "http://jump.example/cgi-bin/jump?_wv=1027&k=example";
                // The jump URL is encoded so it travels as a single url query parameter of the
                // app's own link, which ActionManager then opens.
                String wxUrl = "tvoem://v.qq.com/Html5Activity" + "?url=" + UriCodec.encodeNullSafe(wxJumpURL);
                Action action = new Action();
                action.url = wxUrl;
                ActionManager.doAction(action, activity);
            }
        }
    }

    private void saveTokenInfo(WXTokenInfo tokenInfo) {
        // Creation time is taken now, in seconds, the same unit isTokenExpired compares against.
        long cTime = System.currentTimeMillis() / 1000;
        // Storage is written first and the in-memory copy second. Nickname and head image are left
        // as they were.
        LoginStorage.getInstance().setWxOpenId(tokenInfo.getOpenId());
        LoginStorage.getInstance().setWxAccessToken(tokenInfo.getAccessToken());
        LoginStorage.getInstance().setWxRefreshToken(tokenInfo.getRefreshToken());
        LoginStorage.getInstance().setWxScope(tokenInfo.getScope());
        LoginStorage.getInstance().setWxTokenExpiresIn(tokenInfo.getExpiresIn());
        LoginStorage.getInstance().setWxTokenCreateTime(cTime);
        userAccount.setOpenId(tokenInfo.getOpenId());
        userAccount.setAccessToken(tokenInfo.getAccessToken());
        userAccount.setRefreshToken(tokenInfo.getRefreshToken());
        userAccount.setScope(tokenInfo.getScope());
        userAccount.setExpiresIn(tokenInfo.getExpiresIn());
        userAccount.setCreateTime(cTime);
        AppLog.info("WXLoginManager", "saveWXAccountInfo(Token):" + userAccount);
    }

    private void saveBindResponse(WXTokenInfo tokenInfo, STLoginResponse stLoginResponse) {
        saveTokenInfo(tokenInfo);
        // A null response, as in a token refresh, keeps the existing nickname and head image. Null
        // fields in a response become empty strings.
        if(stLoginResponse != null) {
            String nickName = stLoginResponse.wxNickName == null ? "" : stLoginResponse.wxNickName;
            LoginStorage.getInstance().setWxNickname(nickName);
            userAccount.setNickName(nickName);
            String headUrl = stLoginResponse.wxFaceImageUrl == null ? "" : stLoginResponse.wxFaceImageUrl;
            LoginStorage.getInstance().setWxHeadUrl(headUrl);
            userAccount.setHeadImgUrl(headUrl);
            AppLog.info("WXLoginManager", "wx bind qq:" + stLoginResponse.qqUin);
        }
        AppLog.info("WXLoginManager", "saveWXAccountInfo(nick):" + userAccount);
    }

    private void saveUserInfo(WXTokenInfo wxTokenInfo, String nickName, String headImgUrl) {
        saveTokenInfo(wxTokenInfo);
        // Null profile values are stored as empty strings.
        nickName = nickName == null ? "" : nickName;
        headImgUrl = headImgUrl == null ? "" : headImgUrl;
        LoginStorage.getInstance().setWxNickname(nickName);
        userAccount.setNickName(nickName);
        LoginStorage.getInstance().setWxHeadUrl(headImgUrl);
        userAccount.setHeadImgUrl(headImgUrl);
    }

    private void notifyLoginResult(int result, String errMsg, int type) {
        AppLog.info("WXLoginManager", "sendMessageToUI:" + result + ",loginSource" + loginSource);
        // Closes the loading indicator shown while waiting for WeChat, whatever the outcome.
        LoginDialogs.dismissLoading();
        synchronized (this) {
            // The result, type and message travel to the main thread together as one task.
            uiHandler.post(new LoginResultToastTask(this, type, result, errMsg));
        }
    }

    public void addCallback(ExtendedLoginListener callback) {
		callbacks.add(callback);
	}

    public void onWXActivityLoginSuccess(String code) {
        AppLog.info("WXLoginManager", "onWXActivityLoginSuccess");
        // The authorization code is exchanged for tokens. The loading indicator stays up until
        // notifyLoginResult dismisses it.
        loginRequest.requestAccessToken(code);
        LoginDialogs.showLoading();
    }

    public void onWXActivityLoginCancel() {
        AppLog.info("WXLoginManager", "onWXActivityLoginCancel");
        // A user cancel is reported with code -801 and type 2.
        notifyLoginResult(-801, "", 2);
    }

    public void onWXActivityLoginFailed(int errorCode) {
        AppLog.info("WXLoginManager", "onWXActivityLoginFailed" + errorCode);
        notifyLoginResult(errorCode, "", 3);
    }

    @Override
    public void onTokenResult(int errorCode, WXTokenInfo tokenInfo) {
        // Cleared first, so tokens from an earlier attempt cannot be saved with this attempt's
        // profile.
        pendingTokenInfo = null;
        AppLog.info("WXLoginManager", "onWXLoginFromCGIFinish:" + errorCode);
        if (errorCode == 0 && tokenInfo != null) {
            // A transport success whose body carries its own error is reported as a failure and
            // then treated as an expired session. onTokenOverdue acts only if an older login is
            // still stored.
            if (tokenInfo.getErrCode() != 0) {
                if (loginCallback != null) {
                    int ret;
                    ret = errorCode;
                    loginCallback.onResult(ret);
                }
                notifyLoginResult(errorCode, "", 3);
                onTokenOverdue();
            } else {
                // Nothing is persisted yet; the tokens wait for onUserInfoResult.
                pendingTokenInfo = tokenInfo;
                loginRequest.requestUserInfo(tokenInfo.getAccessToken(), tokenInfo.getOpenId());
            }
        } else {
            // Transport failure or no token body: the code is reported as a failure, type 3.
            if (loginCallback != null) {
                loginCallback.onResult(errorCode);
            }
            notifyLoginResult(errorCode, "", 3);
        }
    }

    @Override
    public void onRefreshResult(int errorCode, WXTokenInfo tokenInfo) {
        AppLog.info("WXLoginManager", "onWXRefreshFromCGIFinish:" + errorCode + ",tokenInfo:" + tokenInfo);
        // saveBindResponse with a null response stores the new tokens and keeps the current
        // nickname and head image.
        if (errorCode == 0 && tokenInfo != null) {
            if (tokenInfo.getErrCode() != 0) {
                // A refresh rejected in the body ends the session and prompts the user to log in
                // again.
                onTokenOverdue();
            } else {
                saveBindResponse(tokenInfo, null);
                LoginManager.getInstance().onTypeLogout(1);
            }
        } else {
            // A failed refresh request is reported with type 11 and leaves the stored account
            // untouched.
            notifyLoginResult(errorCode, "", 11);
        }
    }


    @Override
    public void onUserInfoResult(int errorCode, String nickName, String headImgUrl) {
        AppLog.info("WXLoginManager", "onWXGetUserInfoFinish:" + errorCode + ",nickName:" + nickName + ",headUrl:" + headImgUrl);
        if (loginCallback != null) {
            loginCallback.onResult(errorCode);
        }
        // Login completes only here. Both calls must succeed before tokens and profile are saved
        // and type 1 is reported. A profile answer with no pending tokens is reported as a
        // failure.
        if (errorCode == 0 && pendingTokenInfo != null) {
            saveUserInfo(pendingTokenInfo, nickName, headImgUrl);
            notifyLoginResult(errorCode, "", 1);
        } else {
            if (loginCallback != null) {
                loginCallback.onResult(errorCode);
            }
            notifyLoginResult(errorCode, "", 3);
        }
    }
}

/*
 * Singleton that runs QQ login through the wtlogin SDK. doLogin opens QQEntryActivity in
 * quick-login mode, with a fresh RSA public key, when the QQ app allows it, and otherwise in
 * normal mode. handleLoginResult then decrypts the returned fast-login data with that same key
 * before asking the SDK for tickets. SDK replies go to the QQLoginListener set on the helper, and
 * outcomes reach the UI through sendMessageToUi, which posts a LoginResultTask to the main thread.
 * The account is read from LoginStorage at startup and re-read after each clear; checkRefreshLogin
 * renews tickets once two hours have passed.
 */
package com.tencent.qqlive.component.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qqlive.component.login.account.QQAccount;
import com.tencent.qqlive.component.login.ui.LoginDialogs;
import com.tencent.qqlive.component.login.ui.QQEntryActivity;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.base.WeakRefList;
import com.tencent.qqlive.ona.utils.AppLog;

import java.lang.ref.WeakReference;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.RSACrypt;
import oicq.wlogin_sdk.tools.util;

class QQLoginManager {

    private static QQLoginManager instance;

    LoginSource loginSource;
    QQAccount userAccount;

    private final WUserSigInfo sigInfo = new WUserSigInfo();
    private QQWtloginHelper sdk;
    /**
     * Passed unchanged to every GetSt call made here.
     */
    private int sigFlags = 266944;
    /**
     * Bound to the main looper so posted result and dialog tasks run on the UI thread;
     * ExpireDialogListener also removes tokenOverdueTask from it.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    HttpResponseCallback wxAccount = null;
    /**
     * Stops a second refreshLogin while one is being issued. refreshLogin and doLogin reset it to
     * false.
     */
    private volatile boolean tokenRefreshing = false;
    /**
     * Milliseconds since the epoch; zero until the first refresh, so the first check always finds
     * a refresh due.
     */
    private long lastRefreshTime;
    /**
     * The key pair is generated on doLogin's quick path, and handleLoginResult needs that same
     * pair to decrypt the fast-login data, so it must follow a quick-login doLogin.
     */
    private final RSACrypt rsaCrypt;

    Runnable tokenOverdueTask = new QQTokenOverdueTask(this);
    /**
     * Weak so the long-lived singleton does not keep a finished activity alive.
     */
    private WeakReference<Activity> activityRef;

    private WtloginListener wtloginListener = new QQLoginListener(this);

    WeakRefList<ExtendedLoginCallback> loginListeners = new WeakRefList<ExtendedLoginCallback>();

    /**
     * Runs once, from getInstance; the stored account is loaded here, so isLoggedIn is meaningful
     * right after first access.
     */
    private QQLoginManager() {
        Context context = QQLiveApplication.getAppContext();
        rsaCrypt = new RSACrypt(context);
        util.set_cp_pubkey(context, AppIdProvider.appId, 1L);

        userAccount = loadStoredAccount();
        AppLog.info("QQLoginManager", "init:" + userAccount + ",threadname" + Thread.currentThread().getName());
    }

    /**
     * The second null check inside the class lock stops two threads that both passed the first
     * check from each building a manager.
     */
    static QQLoginManager getInstance() {
        if (instance == null) {
            synchronized (QQLoginManager.class) {
                if (instance == null) {
                    instance = new QQLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Built on first use; the listener and image type are set before any SDK call goes through it.
     */
    private QQWtloginHelper getSdk() {
        if (sdk == null) {
            sdk = new QQWtloginHelper(this, QQLiveApplication.getAppContext());
            sdk.SetListener(wtloginListener);
            sdk.SetImgType(4);
        }
        return sdk;
    }

    /**
     * QQ用户是否登录过
     * 
     */
    boolean isLoggedIn() {
        // False without an account, otherwise whatever QQAccount.hasValidLogin decides.
        return userAccount == null ? false : userAccount.hasValidLogin();
    }

    /**
     * QQ登录
     * 
     * @param activity 需要弹出登录界面的activity
     * @param source 登录源
     * @see LoginSource
     */
    void doLogin(final Activity activity, LoginSource source) {

        AppLog.info("QQLoginManager", "doLogin:" + source);

        boolean quickLogin = canQuickLogin();
        // A valid stored login skips the UI and reports action 0 with code 0 at once; when quick
        // login is possible the login screen opens even for a logged-in user.
        if (isLoggedIn() && !quickLogin) {// 本地有效则直接返回
            sendMessageToUi(0, "", 0);
            return;
        }

        // Saved before launching so later callbacks can find the activity and source; the refresh
        // flag is cleared so a refresh can run after this login.
        activityRef = new WeakReference<Activity>(activity);
        loginSource = source;
        tokenRefreshing = false;

        Intent intent = new Intent(activity, QQEntryActivity.class);

        // Quick path: a new RSA key is made and its public half sent in key_params; any exception
        // there falls back to normal mode.
        if (quickLogin) {
            try {
                rsaCrypt.GenRSAKey();
                byte[] publicKey = rsaCrypt.get_pub_key();
                Bundle params = new Bundle();
                params.putLong("dstSsoVer", 1);
                params.putLong("dstAppid", AppIdProvider.appId);
                params.putLong("subDstAppid", 1);
                params.putByteArray("dstAppVer", "1".getBytes());

                params.putByteArray("publickey", publicKey);
                intent.putExtra("key_params", params);

                intent.putExtra("key_action", "action_quick_login");
                intent.putExtra("key_mode", "model_value_sso");
            } catch (Exception e) {
                intent.putExtra("key_mode", "model_value_normal");
            }
        } else {// 不能快登时使用普通登录
            intent.putExtra("key_mode", "model_value_normal");
        }

        // The loading dialog shown here is dismissed by sendMessageToUi when a result arrives.
        LoginDialogs.showLoading();
        activity.startActivity(intent);
    }

    void refreshLogin() {
        AppLog.info("QQLoginManager", "refreshLogin:mUserAccount:" + userAccount + ",isTokenRefreshing:" +
                tokenRefreshing);

        // Skipped with no account, a login that is not valid, or the flag already set.
        if (userAccount == null || tokenRefreshing || !isLoggedIn()) {
            return;
        }
        tokenRefreshing = true;
        lastRefreshTime = System.currentTimeMillis();

        WUserSigInfo request = new WUserSigInfo();
        request._reserveData = new byte[1];
        request._reserveData[0] = 1;
        // When a password login is needed, tickets are requested with an empty password only if
        // the SDK still holds A1 for this uin; otherwise no request is made, yet action 7 is still
        // sent below.
        if (getSdk().IsNeedLoginWithPasswd(userAccount.getUin(), AppIdProvider.appId)) {
            if (getSdk().IsUserHaveA1(userAccount.getUin(), AppIdProvider.appId)) {
                getSdk().GetStWithPasswd(userAccount.getUin(), AppIdProvider.appId, 1, sigFlags, "", request);
            }
        } else {
            getSdk().GetStWithoutPasswd(userAccount.getUin(), AppIdProvider.appId, AppIdProvider.appId, 1, sigFlags,
                    request);
        }
        tokenRefreshing = false;
        sendMessageToUi(0, "", 7);
    }

    boolean isRefreshDue() {
        // 2 * 60 * 60 * 1000 = 7,200,000 ms, so true once two hours have passed since the last
        // refreshLogin.
        return System.currentTimeMillis() - lastRefreshTime > 2 * 60 * 60 * 1000;
    }

    /**
     * Calls refreshLogin only for a valid login and only once two hours have passed, so calling it
     * often costs little.
     */
    void checkRefreshLogin() {
        AppLog.info("QQLoginManager", "checkRefreshLogin:mUserAccount:" + userAccount);
        if (!isLoggedIn() || userAccount == null) {
            return;
        }
        long curTime = System.currentTimeMillis();
        // 每2个小时刷新一次st
        if (curTime - lastRefreshTime > 2 * 60 * 60 * 1000) {
            refreshLogin();
        }
    }

    /**
     * QQ注销
     */
    void logout() {
        logoutInternal();
    }

    /**
     * 退出本地qq账号
     * 
     */
    void logoutInternal() {
        // The stored account is cleared either way; action 2 goes to the UI only when a valid
        // login existed.
        if (isLoggedIn()) {
            clearLocalAccount(true);
            sendMessageToUi(0, "", 2);
        } else {
            clearLocalAccount(true);
        }
    }

    /**
     * 清除本地qq账号
     * 
     * @param isLogout 仅写入日志
     */
    void clearLocalAccount(boolean isLogout) {
        AppLog.debugOutput("QQLoginManager", "clearLocalAccount:" + isLogout + ",isMain:" +
                (LoginStorage.getInstance().getMajorLoginType() == 2));
        // SDK login data for the current uin is dropped first, then storage is cleared and
        // userAccount re-read from it, so it holds whatever storage now returns.
        if (getSdk() != null && userAccount != null) {
            getSdk().ClearUserLoginData(userAccount.getUin(), AppIdProvider.appId);
        }
        LoginStorage.getInstance().clearQqAccount();
        userAccount = LoginStorage.getInstance().getQqAccount();
    }

    public String getUin() {
        // Returns an empty string, never null, when there is no account or uin.
        return (userAccount == null || TextUtils.isEmpty(userAccount.getUin())) ? "" : userAccount.getUin();
    }

    public QQAccount getUserAccount() {
        return userAccount;
    }

    /**
     * 获取cookie的字符串
     * 
     */
    public String getCookieString() {
        String cookieStr = "";
        try {
            if (isLoggedIn()) {
                StringBuffer buffer = new StringBuffer();
                // The uin is zero-padded to ten digits after an o: uin 12345 gives o0000012345, so
                // the cookie reads luin=o0000012345;uin=o0000012345;lskey=...;skey=...; with empty
                // keys left out. A non-numeric uin throws NumberFormatException and yields an
                // empty string, as does a missing login.
                String xUin = "o" + String.format("%010d", Long.parseLong(getUin()));
                buffer.append("luin=").append(xUin).append(";");
                buffer.append("uin=").append(xUin);
                if (!TextUtils.isEmpty(userAccount.getLsKey())) {
                    buffer.append(";").append("lskey=").append(userAccount.getLsKey());
                }
                if (!TextUtils.isEmpty(userAccount.getSKey())) {
                    buffer.append(";").append("skey=").append(userAccount.getSKey());
                }
                buffer.append(";");
                return buffer.toString();
            }
        } catch (NumberFormatException e) {
            return cookieStr;
        }
        return cookieStr;
    }

    void autoLoginForUpdate() {
        if (isLoggedIn()) {
            // Only for a valid login: the account is cleared, which sends action 2, then
            // tokenOverdueTask is posted to show the expiry dialog.
            loginSource = LoginSource.AUTO_LOGIN_QQ_UPDATE;
            logoutInternal();
            mainHandler.post(tokenOverdueTask);
        }
    }

    public void refreshSt(String uin, String password) {
        // The caller's password is sent only when a password login is needed and the SDK holds no
        // A1; replies land in the shared sigInfo.
        if (getSdk().IsNeedLoginWithPasswd(uin, AppIdProvider.appId)) {
            if (getSdk().IsUserHaveA1(uin, AppIdProvider.appId)) {
                getSdk().GetStWithPasswd(uin, AppIdProvider.appId, 1, sigFlags, "", sigInfo);
            } else {
                getSdk().GetStWithPasswd(uin, AppIdProvider.appId, 1, sigFlags, password, sigInfo);
            }
        } else {
            getSdk().GetStWithoutPasswd(uin, AppIdProvider.appId, AppIdProvider.appId, 1, sigFlags, sigInfo);
        }
    }

    /**
     * Both picture calls use the shared sigInfo as well.
     */
    public void refreshPictureData(String ticket) {
        getSdk().RefreshPictureData(ticket, sigInfo);
    }

    public void checkPictureAndGetSt(String uin, String ticket) {
        getSdk().CheckPictureAndGetSt(uin, ticket.getBytes(), sigInfo);
    }

    public Bitmap getPictureBitmap(String uin) {
        // Returns null when the SDK has no picture, decoding fails, or decoding runs out of
        // memory.
        byte[] pictureData = getSdk().GetPictureData(uin);
        Bitmap bitmap = null;
        if (pictureData != null) {
            try {
                bitmap = BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    private QQAccount loadStoredAccount() {
        QQAccount account = LoginStorage.getInstance().getQqAccount();
        return account;
    }

    /**
     * Quick login needs the QQ app installed with its AgentActivity resolvable and the SDK's
     * CheckMayFastLogin to agree; any exception while checking counts as not installed.
     */
    private boolean canQuickLogin() {
        Context context = QQLiveApplication.getAppContext();
        boolean installedQQ = false;
        try {
            PackageInfo qqinfo = context.getPackageManager().getPackageInfo("com.tencent.mobileqq",
                    PackageManager.GET_ACTIVITIES);
            if (qqinfo != null) {
                Intent intent = new Intent();
                intent.setClassName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity");
                android.content.ComponentName resolveInfo = intent.resolveActivity(context.getPackageManager());
                if (resolveInfo != null) {
                    installedQQ = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return installedQQ && util.CheckMayFastLogin(context) ? true : false;
    }

    final void sendMessageToUi(int ret, String uin, final int action) {
        AppLog.info("QQLoginManager", "sendMessageToUI:action:" + action + ",errCode:" + ret);
        // Loading is dismissed on the calling thread, while the result itself is delivered later
        // on the main thread by LoginResultTask.
        LoginDialogs.dismissLoading();

        synchronized (this) {
            mainHandler.post(new LoginResultTask(this, action, ret, uin));
        }

    }

    /**
     * A ticket the SDK lacks leaves its key null; nickname and head image come from the SDK's
     * basic info, and the account is saved to LoginStorage before being returned, without updating
     * this manager's userAccount field.
     */
    QQAccount buildUserAccount(String uin, WUserSigInfo userSigInfo) {
        QQAccount account = new QQAccount();
        account.setUin(uin);

        Ticket ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 0x00000200);
        if (ticket != null) {
            account.setLsKey(new String(ticket._sig));
        }

        ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 0x00001000);
        if (ticket != null) {
            account.setSKey(new String(ticket._sig));
        }

        ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 0x00100000);
        if (ticket != null) {
            account.setPsKey(new String(ticket._sig));
        }

        ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 0x00000080);
        if (ticket != null) {
            account.setStKey(new String(ticket._sig));
        }

        WloginSimpleInfo info = new WloginSimpleInfo();
        getSdk().GetBasicUserInfo(uin, info);
        account.setNickName(new String(info._nick));
        account.setHeadImgUrl(new String(info._img_url));

        LoginStorage.getInstance().saveQqAccount(account);

        return account;
    }

    final Activity getCurrentActivity() {
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        // Falls back to the top of ActivityStack when no activity was stored or it has been
        // collected; the result may still be null.
        return activity == null ? ActivityStack.getTopActivity() : activity;
    }

    public void addLoginListener(ExtendedLoginCallback listener) {
        loginListeners.add(listener);
    }

    public void setWxAccount(HttpResponseCallback wxAccount) {
        this.wxAccount = wxAccount;
    }

    public void handleLoginCancel() {
        AppLog.info("QQLoginManager", "handelLoginCancel");
        // Cancel is reported as action 1 with code 0.
        sendMessageToUi(0, "", 1);
    }

    public void handleLoginResult(int ret, String errorMsg, String uin, byte[] fastLoginData) {
        AppLog.info("QQLoginManager", "handleLoginResult" + uin + ",ret:" + ret);
        // A failure reports action 0 with the error code, the error message travelling in the uin
        // parameter.
        if (ret != 0) {
            sendMessageToUi(ret, errorMsg, 0);
        } else {
            WUserSigInfo userSigInfo = new WUserSigInfo();
            // Success decrypts the fast-login data with the key from doLogin and asks for tickets
            // with an empty password; the outcome arrives through wtloginListener.
            userSigInfo._fastLoginBuf = rsaCrypt.DecryptData(null, fastLoginData);
            getSdk().GetStWithPasswd(uin, AppIdProvider.appId, 1, sigFlags, "", userSigInfo);
        }
    }
}

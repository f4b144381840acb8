/*
 * Keeps one inner session whose major login is QQ (type 2) or WeChat (type 1), with its id,
 * session and type held in LoginStorage. A platform login result starts an inner login through
 * LoginModel with tokens from buildLoginTokens, and onLoginResult stores what the server returns.
 * Every outcome passes through dispatchLoginEvent, which arms or retries the token refresh timer
 * on refreshHandler and then posts a LoginEventRunnable to the same main-thread handler. The
 * loginType field carries the type of the pending attempt from the login call to its callbacks.
 */
package com.tencent.qqlive.component.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.AppSwitchListener;
import com.tencent.qqlive.ona.base.AppSwitchNotifier;
import com.tencent.qqlive.ona.base.WeakRefList;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.model.pay.TickListInfoModel;
import com.tencent.qqlive.ona.model.pay.VipUserInfoModel;
import com.tencent.qqlive.ona.net.NetworkChangeNotifier;
import com.tencent.qqlive.ona.net.NetworkListener;
import com.tencent.qqlive.ona.protocol.jce.CurLoginToken;
import com.tencent.qqlive.ona.protocol.jce.STLoginResponse;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfo;
import com.tencent.qqlive.ona.usercenter.activity.LoginActivity;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.component.login.account.AccountInfo;
import com.tencent.qqlive.component.login.account.QQAccount;
import com.tencent.qqlive.component.login.account.WXUserAccount;
import com.tencent.qqlive.component.login.ui.LoginDialogs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Singleton that joins the QQ and WeChat logins to the inner session login. It receives their
 * callbacks and the VIP and tick model loads, and reposts each as a numbered event to
 * LoginListener listeners.
 */
public class LoginManager implements ExtendedLoginCallback, ExtendedLoginListener,
        LoginModelCallback, LoadFinishListener {
    private static final String TAG = "LoginManager";

    /**
     * Token refresh period in ms; the default 90 * 60 * 1000 = 5,400,000 is 90 minutes. It is also
     * the upper limit on any delay passed to scheduleRefreshToken.
     */
    private static final int refreshIntervalMs;

    static {
        // 用后台配置的刷新token时间间隔
        refreshIntervalMs = AppConfig.getConfig("TOKEN_REFRESH_INTERVAL", 90 * 60 * 1000);
    }

    /**
     * Message code of the refresh timer. RefreshHandler matches the same literal 1011, so both
     * must change together.
     */
    private static final int AUTO_REFRESH_TOKEN = 1011;
    private static LoginManager instance;

    /**
     * A single AccountInfo reused by getLoginInfo, which overwrites its session fields on each
     * call, so every caller shares this instance.
     */
    private final AccountInfo loginInfoModel;
    private WeakReference<Activity> activityRef; // 发起登录的activity
    private AppSwitchListener appSwitchListener = new com.tencent.qqlive.component.login.LoginAppSwitchListener(this); // 前后台切换监听
    private NetworkListener networkListener = new com.tencent.qqlive.component.login.NetworkChangeListener(this); // 网络切换监听
    /**
     * Bound to the main looper. It fires the refresh timer message and also runs every listener
     * event posted by dispatchLoginEvent.
     */
    private final Handler refreshHandler = new com.tencent.qqlive.component.login.RefreshHandler(this, Looper.getMainLooper()); // token 定时器
    // 登录类型：0 未知，1 微信，2 QQ
    private int loginType = 0;

    /**
     * Package-visible because LoginEventRunnable reads it directly and visits each listener
     * through LoginEventDispatcher.
     */
    WeakRefList<LoginListener> loginListeners = new WeakRefList<>();

    private final LoginModel loginStore = new LoginModel(); // 内部登录（InnerToken登录）

    /**
     * Counts consecutive failed WeChat token refreshes. dispatchLoginEvent retries while the count
     * is below 3 and resets it on success, and refreshLoginIfFailed only refreshes while it is
     * above zero.
     */
    private static int refreshRetryCount;

    /**
     * The first call runs the constructor, which may already start an inner login, so the first
     * caller can trigger network work.
     */
    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registers this object as callback of every source before any login work, so results of the
     * logins started below reach onLoginResult and the other handlers.
     */
    private LoginManager() {
        // 注册登录监听器
        loginStore.setLoginListener(this); // Inner Login 登录监听器
        VipUserInfoModel.getInstance().addListener(this); // VIP信息获取监听器
        TickListInfoModel.getInstance().addListener(this); // 获取点券当前状态监听器
        QQLoginManager.getInstance().addLoginListener(this); // QQ登录监听器
        WXLoginManager.getInstance().addCallback(this); // 微信登录监听器
        loginInfoModel = new AccountInfo();

        // Once this preference is set, later launches either refresh account data or try an
        // automatic inner login from the stored major type.
        if (AppUtils.getAppSharedPreferences().getBoolean("KEY_V410_HOLLYWOOD_CHECKED", false)) {
            // 已登录则刷新用户信息，否则尝试自动登录
            if (isLoggedIn()) {
                refreshUserInfo();
            } else {
                autoLoginIfLoggedOut();
            }
        } else { // 首次检查，只执行一次
            AppUtils.getAppSharedPreferences().edit().
                    putBoolean("KEY_V410_HOLLYWOOD_CHECKED", true).
                    apply();
            if (isQQLoggedIn()) {
                // On the first launch, if QQ is already the major login, only the account data is
                // refreshed.
                if (isQQLoginType()) {
                    refreshUserInfo();
                } else {
                    // QQ已登录且为VIP时，以QQ为主登录重新进行内部登录
                    VipUserInfo info = VipUserInfoModel.getInstance().getVipUserInfo(getQQToken());
                    if (info != null && info.isVip) {
                        LoginStorage.getInstance().clearInnerIdAndSession();
                        LoginStorage.getInstance().setMajorLoginType(2);
                        // Set before login so that onLoginResult accepts the reply and stores type
                        // 2. Left at 0, the reply would be dropped.
                        loginType = 2;
                        loginStore.login(
                                buildLoginTokens(2),
                                LoginSource.AUTO_LOGIN_REFRESHS_ESSION);
                    }
                }
            }
        }

        // 注册登录刷新token监听器
        // 前后台切换设置refresh
        AppSwitchNotifier.addListener(appSwitchListener);
        // 网络切换设置refresh
        NetworkChangeNotifier.getInstance().addListener(networkListener);
    }

    // 打开登录界面
    public void startLoginActivity(Activity activity, LoginSource source) {
        // Passes only the source's code under the extra login_from_key. No activity or login type
        // is recorded here.
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("login_from_key", source.getCode());
        activity.startActivity(intent);
    }

    // 退出当前的主登录
    public void reconcileLogin() {
        // Does nothing without an inner session. For QQ or WeChat, onFailure or onLogoutFailed
        // clear the data once the platform reports a successful logout. For any other stored type,
        // the data is cleared here and a final logout event is dispatched directly.
        if (isLoggedIn()) {
            int loginState = getLoginType();
            if (loginState == 2) {
                logoutQQ();
            } else if (loginState == 1) {
                logoutWx();
            } else {
                clearLoginData();
                dispatchLoginEvent(true, loginState,
                        2, 0, "");
            }
        }
    }

    // 执行QQ登录
    public void loginWithQQ(Activity activity, LoginSource source, boolean resetMainLogin) {
        // resetMainLogin picks loginType. Type 2 makes a successful QQ result force an inner login
        // with QQ as major. Type 0 lets onSuccess log in only when no inner session exists,
        // keeping any current major login.
        if (resetMainLogin) {
            loginType = 2;
        } else {
            loginType = 0;
        }

        activityRef = new WeakReference<>(activity);
        QQLoginManager.getInstance().doLogin(activity, source);
    }

    // 执行QQ登出
    public void logoutQQ() {
        QQLoginManager.getInstance().logout();
    }

    // 执行微信登录
    public void loginWithWx(Activity activity, LoginSource source, boolean resetMainLogin) {
        // Same rule as loginWithQQ but with type 1. Type 1 forces WeChat as major, and type 0 lets
        // onLoginFailed log in only when no inner session exists.
        if (resetMainLogin) {
            loginType = 1;
        } else {
            loginType = 0;
        }

        activityRef = new WeakReference<>(activity);
        WXLoginManager.getInstance().doLogin(activity, source);
    }

    // 执行微信登出
    public void logoutWx() {
        WXLoginManager.getInstance().logout();
    }

    public AccountInfo getLoginInfo() {
        // Returns null when logged out. Otherwise it refreshes the shared loginInfoModel, passing
        // the QQ uin only when QQ is major and an empty string otherwise.
        if (!isLoggedIn()) {
            return null;
        }
        loginInfoModel.setSessionInfo(getVuserId(), getAccountName(), getAccountOpenId(),
                (isQQLoginType() ? getQQToken() : ""));
        return loginInfoModel;
    }

    /**
     * 查询是否已经登录
     */
    public boolean isLoggedIn() {
        return LoginStorage.getInstance().hasInnerSession();
    }

    /**
     * 查询QQ是否已经登录
     */
    public boolean isQQLoggedIn() {
        return QQLoginManager.getInstance().isLoggedIn();
    }

    /**
     * 查询微信是否已经登录
     */
    public boolean isWxLoggedIn() {
        return WXLoginManager.getInstance().isLoggedIn();
    }

    // 返回登录状态 0: unknown  1: logout  2: login
    public int getLoginState(boolean refreshIfNeed) {
        // getLoginType is 0 without an inner session, so a logged-out user gets state 0 rather
        // than 1. State 1 means the major platform's ticket needs refreshing. With refreshIfNeed a
        // refresh starts, but this call still returns 1.
        int loginType = getLoginType();
        int loginState;
        if (loginType == 2) {
            if (QQLoginManager.getInstance().isRefreshDue()) {
                if (refreshIfNeed) {
                    QQLoginManager.getInstance().refreshLogin();
                }
                loginState = 1; // 未登录
            } else {
                loginState = 2;
            }
        } else if (loginType == 1) {
            if (WXLoginManager.getInstance().isTokenExpired()) {
                if (refreshIfNeed) {
                    WXLoginManager.getInstance().refreshLogin();
                }
                loginState = 1; // 未登录
            } else {
                loginState = 2;
            }
        } else {
            loginState = 0;
        }
        return loginState;
    }

    public int getLoginType() {
        // The stored major type only counts while an inner session exists. Otherwise the result is
        // 0, even if storage still holds 1 or 2.
        if (isLoggedIn()) {
            return LoginStorage.getInstance().getMajorLoginType();
        }

        return 0;
    }

    /**
     * 查询vuserid
     */
    public String getVuserId() {
        return LoginStorage.getInstance().getInnerId();
    }

    // QQ号(uin)
    public String getQQToken() {
        return QQLoginManager.getInstance().getUin();
    }

    // 微信openId
    public String getWxToken() {
        return WXLoginManager.getInstance().getOpenId();
    }

    // QQ登录Key
    public String getQQLoginKey() {
        return QQLoginManager.getInstance().getCookieString();
    }

    public String getWxLoginKey() {
        return WXLoginManager.getInstance().buildAuthInfo();
    }

    public QQAccount getQQAccountInfo() {
        return QQLoginManager.getInstance().getUserAccount();
    }

    public WXUserAccount getWxAccountInfo() {
        return WXLoginManager.getInstance().getUserAccount();
    }

    public String getVSessionKey() {
        return LoginStorage.getInstance().getInnerSession();
    }

    /**
     * 获取逻辑上的当头用户id
     * 如果是QQ登录，则是QQ的有效token（uin）
     * 如果是微信登录，则是微信的openid
     */
    public String getActiveToken() {
        // Reads the stored major type directly, without checking the inner session, so it can
        // return a platform id while logged out. Returns "" when the type is neither 1 nor 2 or
        // its platform id is empty.
        if (LoginStorage.getInstance().getMajorLoginType() == 2
                && !TextUtils.isEmpty(QQLoginManager.getInstance().getUin())) {
            return QQLoginManager.getInstance().getUin();
        } else if (LoginStorage.getInstance().getMajorLoginType() == 1
                && !TextUtils.isEmpty(WXLoginManager.getInstance().getOpenId())) {
            return WXLoginManager.getInstance().getOpenId();
        }

        return "";
    }

    public String getAccountName() {
        // For QQ, the nickname comes from the live QQ account, and a null account yields "". For
        // WeChat, it is the nickname kept in LoginStorage.
        if (LoginStorage.getInstance().getMajorLoginType() == 2) {
            final QQAccount info = QQLoginManager.getInstance().getUserAccount();
            if (info != null) {
                return info.getNickName();
            }
        } else if (LoginStorage.getInstance().getMajorLoginType() == 1) {
            return LoginStorage.getInstance().getWxNickname();
        }

        return "";
    }

    public String getAccountOpenId() {
        // Returns the avatar URL of the major account. For QQ this is the account's head image,
        // and for WeChat it is the stored head URL; otherwise "".
        if (LoginStorage.getInstance().getMajorLoginType() == 2) {
            final QQAccount info = QQLoginManager.getInstance().getUserAccount();
            if (info != null) {
                return info.getHeadImgUrl();
            }
        } else if (LoginStorage.getInstance().getMajorLoginType() == 1) {
            return LoginStorage.getInstance().getWxHeadUrl();
        }
        return "";
    }

    public VipUserInfo getVipUserInfo() {
        return VipUserInfoModel.getInstance().getCurrentVipUserInfo();
    }

    public boolean isVip() {
        // A null current VIP info counts as not VIP.
        return VipUserInfoModel.getInstance().getCurrentVipUserInfo() == null ? false :
                VipUserInfoModel.getInstance().getCurrentVipUserInfo().isVip;
    }

    public int getTickTotal() {
        return TickListInfoModel.getInstance().getTicketTotal();
    }

    // 重新刷新个人账户信息，对外的接口
    public void refreshUserInfo() {
        // VIP info is requested for the active token. Both loads report back through onLoadFinish
        // as events 5 and 4.
        VipUserInfoModel.getInstance().refreshVipUserInfo(getActiveToken());
        TickListInfoModel.getInstance().refreshTickListInfo();
    }

    // 刷新点券个数
    public void refreshTickList() {
        TickListInfoModel.getInstance().refreshTickListInfo();
    }

    // 只在微信刷新失败、仍有重试次数时重新刷新
    public void refreshLoginIfFailed() {
        // Only a recorded WeChat refresh failure (count above 0) triggers another WeChat refresh.
        // When WeChat is logged out, the count is reset so a later login starts fresh.
        boolean isWxLogined = isWxLoggedIn();
        AppLog.logFormatted(TAG, "refreshLoginIfFailed() retryRefreshTimes=", refreshRetryCount, ", isWxLogined=", isWxLogined);
        if (isWxLogined) {
            if (refreshRetryCount > 0) {
                WXLoginManager.getInstance().refreshLogin();
            }
        } else {
            if (refreshRetryCount > 0) {
                refreshRetryCount = 0;
            }
        }
    }

    public void refreshLogin() {
        AppLog.info(TAG, "refreshLogin()");
        // Refreshes both platforms regardless of the major type. RefreshHandler calls this each
        // time the timer fires.
        QQLoginManager.getInstance().refreshLogin();
        WXLoginManager.getInstance().refreshLogin();
    }

    public void checkRefreshLogin2() {
        AppLog.info(TAG, "checkRefreshLogin()");
        QQLoginManager.getInstance().checkRefreshLogin();
        WXLoginManager.getInstance().checkRefreshLogin();
    }

    // 按主登录类型刷新QQ或微信的票据
    public void refreshCurrentLogin() {
        // Acts only for a stored major type of 1 or 2; with any other value nothing happens.
        if (isQQLoginType()) {
            QQLoginManager.getInstance().autoLoginForUpdate();
        } else if (isWxLoginType()) {
            WXLoginManager.getInstance().onTokenOverdue();
        }
    }


    // 未登录时，尝试自动登录一次
    public void autoLoginIfLoggedOut() {    // 自动登录
        // 只有在未登录，并且是QQ登录、微信登录的情况下，才进行登录
        if (!isLoggedIn()) {
            // Uses the raw stored type, since getLoginType returns 0 while logged out. Setting
            // loginType first lets onLoginResult accept the reply.
            int mainLoginType = LoginStorage.getInstance().getMajorLoginType();
            if (mainLoginType == 1
                    || mainLoginType == 2) {
                loginType = mainLoginType;
                loginStore.login(
                        buildLoginTokens(mainLoginType),
                        LoginSource.AUTO_LOGIN_REFRESHS_ESSION);
            }
        }
    }

    // 已登录时重新进行内部登录，获取新的SessionKey
    public void loginWithLastSource() {
        if (isLoggedIn()) {
            // Passes no token list, unlike the other inner logins. loginType is left as it is, so
            // onLoginResult drops the reply unless an earlier call set it to 1 or 2.
            loginStore.login(null, LoginSource.AUTO_LOGIN_REFRESHS_ESSION);
        }
    }

    public String buildVuserCookie() {
        // Example: id 123 and session abc give "vuserid=123;vusession=abc;". Without an inner
        // session the result is "".
        if (isLoggedIn()) {
            StringBuilder buffer = new StringBuilder();
            buffer.append("vuserid=").append(LoginStorage.getInstance().getInnerId());
            buffer.append(";vusession=").append(LoginStorage.getInstance().getInnerSession());
            buffer.append(";");
            return buffer.toString();
        }
        return "";
    }

    public String buildLoginCookie() {
        // Joins the inner cookie, the QQ cookie string and the WeChat auth info with no separator
        // added here, then appends the major type. If all three parts are empty, the result is
        // just "main_login=none;".
        StringBuilder b = new StringBuilder();
        b.append(buildVuserCookie());

        // 添加QQ登录信息
        b.append(QQLoginManager.getInstance().getCookieString());

        // 添加微信登录信息
        b.append(WXLoginManager.getInstance().buildAuthInfo());

        // 添加主登录类型
        b.append("main_login=").append((getLoginType() == 1
                ? "wx" : (getLoginType() == 2 ? "qq" : "none")));
        b.append(";");

        return b.toString();
    }

    // 清除内部登录态、VIP信息和点券信息
    public void clearLoginData() {
        // Neither QQ nor WeChat is logged out here. Callers dispatch any logout event themselves.
        LoginStorage.getInstance().clearInnerToken();
        VipUserInfoModel.getInstance().clearCache();
        TickListInfoModel.getInstance().clearOnLogOut();
    }

    // 通知登录取消，登录结果回调
    public void notifyLoginCancel() {
        // Event 3 arms no timer. It only dismisses the loading dialog and queues the cancel for
        // listeners with flag false and type 0.
        dispatchLoginEvent(false, 0,
                3, 0, "");
    }

    void onTypeLogout(int loginType) {
        // 如果当前正在使用这种登录方式
        if (loginType == getLoginType()) {
            loginStore.refreshWxToken();
        }
    }

    @Override
    public void onLoadFinish(DelayedLoadModel loadModel, int errCode,
                             boolean isHitHotQueueCache, boolean isCache) {
        // Matches the source by identity against the two model singletons, and loads from any
        // other model are ignored. errCode reaches listeners as the event's error code.
        if (loadModel == TickListInfoModel.getInstance()) {
            // 调用onGetTickTotalFinish
            AppLog.info(TAG, "TickListInfoModel:" + errCode);
            dispatchLoginEvent(true, getLoginType(), 4,
                    errCode, "");
        } else if (loadModel == VipUserInfoModel.getInstance()) {
            // 调用onGetUserVIPInfoFinish
            AppLog.info(TAG, "mVIPUserInfoModel:" + errCode);
            dispatchLoginEvent(true, getLoginType(), 5,
                    errCode, "");
        }
    }

    public void addLoginListener(LoginListener loginListener) {
        loginListeners.add(loginListener);
    }

    public void removeLoginListener(LoginListener loginListener) {
        loginListeners.remove(loginListener);
    }

    /**
     * 启动定时器
     *
     * @param removePrev   动作执行之前是否先取消之前的定时器
     * @param delayedTimeMs 延迟处理的时间
     *                     小于0（如-1），则延迟为默认的配置时间
     *                     大于默认的配置时间，也延迟为默认配置时间
     */
    void scheduleRefreshToken(boolean removePrev, int delayedTimeMs) {
        // With neither platform logged in, any pending refresh is cancelled and nothing new is
        // armed.
        boolean qqLoggedIn = isQQLoggedIn();
        boolean wxLoggedIn = isWxLoggedIn();
        AppLog.logFormattedWithTag(TAG, "scheduleRefreshToken(qq=%b, wx=%b)", qqLoggedIn, wxLoggedIn);
        if (qqLoggedIn || wxLoggedIn) {
            if (removePrev) {
                refreshHandler.removeMessages(AUTO_REFRESH_TOKEN);
                // Example with the default interval: -1 becomes 5,400,000 ms, 60,000 stays 60,000,
                // and 6,000,000 is cut to 5,400,000.
                long delayActual = (delayedTimeMs < 0 || delayedTimeMs > refreshIntervalMs) ? refreshIntervalMs : delayedTimeMs;
                refreshHandler.sendEmptyMessageDelayed(AUTO_REFRESH_TOKEN, delayActual);
            } else {
                // Without removePrev the given delay is ignored. A full-interval timer is armed
                // only when none is pending, so repeated events never push an existing timer back.
                if (!refreshHandler.hasMessages(AUTO_REFRESH_TOKEN)) {
                    refreshHandler.sendEmptyMessageDelayed(AUTO_REFRESH_TOKEN, refreshIntervalMs);
                }
            }
        } else {
            refreshHandler.removeMessages(AUTO_REFRESH_TOKEN);
        }
    }

    // 事件类型：1/6 登录完成，2/7 登出完成，3 登录取消，4 点券，5 VIP信息，8 刷新token
    private void dispatchLoginEvent(boolean flag, int type1, int eventType, int errCode,
                                    String errInfo) {
        // Side effects run at once under the lock. Listeners hear of the event only when the
        // posted runnable runs on the main looper, after this method returns and in posting order.
        LoginDialogs.dismissLoading();

        synchronized (this) {
            switch (eventType) {
                case 6:
                    // A successful final inner login (flag true, code 0) also reloads VIP and tick
                    // data before the timer check below.
                    if (flag && errCode == 0) {
                        refreshUserInfo();
                    }
                    // 继续执行 case 1
                case 1:
                    scheduleRefreshToken(false, 0);
                    break;
                case 2:
                case 7:
                    scheduleRefreshToken(false, 0);
                    break;
                case 8:
                    // A failed WeChat refresh reported with flag false retries after one minute.
                    // refreshRetryCount++ < 3 lets counts 0, 1 and 2 retry, so the fourth straight
                    // failure stops retrying and leaves the counter at 4 until a success or
                    // refreshLoginIfFailed resets it.
                    if (type1 == 1 && !flag) {
                        if (errCode != 0) {
                            // 重试3次
                            boolean continueTask = refreshRetryCount++ < 3;
                            if (continueTask) {
                                scheduleRefreshToken(true, 60 * 1000); // 每隔一分钟执行一次
                            }
                            break;
                        }
                        // A successful WeChat refresh with flag false resets the counter and
                        // leaves the timer as it is.
                        refreshRetryCount = 0;
                        break;
                    }
                    // Any other refresh event, such as QQ or flag true from onWxRefreshResult,
                    // only makes sure a timer is pending.
                    scheduleRefreshToken(false, 0);
                    break;

                default:
                    break;
            }

            // The argument order maps type1 to intArg1 and errCode to intArg2, which
            // LoginEventDispatcher relies on.
            refreshHandler.post(new com.tencent.qqlive.component.login.LoginEventRunnable(this,
                    eventType, flag, type1, errCode, errInfo));
        }
    }

    private boolean isWxLoginType() {
        return LoginStorage.getInstance().getMajorLoginType() == 1;
    }

    private boolean isQQLoginType() {
        return LoginStorage.getInstance().getMajorLoginType() == 2;
    }

    @Override
    public void onLoginStart() {
        // Forwards code 0, so it takes the success branch of onLoginFailed below.
        onLoginFailed(0);
    }

    // 微信登录结果
    @Override
    public void onLoginFailed(int errCode) {
        // The first event always goes out with flag false as the raw WeChat result. A flag-true
        // event follows here only on failure when WeChat was the requested major login; on success
        // the final event comes from onLoginResult.
        dispatchLoginEvent(false, 1, 1, errCode, "");

        boolean majorLogin = (loginType == 1);

        if (errCode == 0) {
            // 以微信为主登录，或尚未内部登录时，执行内部登录
            if (majorLogin || !isLoggedIn()) {
                // Set before login so that onLoginResult accepts the reply as a WeChat login.
                loginType = 1;
                loginStore.login(
                        buildLoginTokens(1),
                        LoginSource.AUTO_LOGIN_REFRESHS_ESSION);
            }
        } else {
            if (majorLogin) {
                dispatchLoginEvent(true, 1,
                        1, errCode, "");
            }
        }
    }

    @Override
    public void onLogoutSuccess() {
        onLogoutFailed(0);
    }

    // 微信登出结果
    @Override
    public void onLogoutFailed(int errCode) {
        // The major type is read before dispatching. Only a successful logout of the major
        // platform clears the inner session and sends the flag-true logout event; logging out a
        // secondary platform keeps the session.
        boolean majorLogin = isWxLoginType();
        dispatchLoginEvent(false, 1,
                2, errCode, "");

        // 微信为主登录且登出成功时，销毁登录态和VIP用户信息
        if (errCode == 0 && majorLogin) {
            clearLoginData();
            dispatchLoginEvent(true, 1,
                    2, errCode, "");
        }
    }

    @Override
    public void onLoginCancel() {
        // flag is true only when the cancelled WeChat login was the requested major login.
        dispatchLoginEvent(loginType == 1, 1,
                3, 0, "");
    }

    @Override
    public void onLoginRefresh() {
        onLoginRefreshFailed(0);
    }

    @Override
    public void onLoginRefreshFailed(int errCode) {
        // Flag false with type 1 routes into the WeChat retry counting in dispatchLoginEvent.
        // onLoginRefresh sends code 0 here, which resets the counter.
        dispatchLoginEvent(false, 1,
                8, errCode, "");
    }

    // QQ登录结果
    @Override
    public void onSuccess(int errCode, String errMsg) {
        // Mirrors onLoginFailed for QQ (type 2) and also passes errMsg to listeners.
        dispatchLoginEvent(false, 2,
                1, errCode, errMsg);

        boolean majorLogin = (loginType == 2);

        if (errCode == 0) {
            // 以QQ为主登录，或尚未内部登录时，执行内部登录
            if (majorLogin || !isLoggedIn()) {
                loginType = 2;
                loginStore.login(
                        buildLoginTokens(2),
                        LoginSource.AUTO_LOGIN_REFRESHS_ESSION);
            }
        } else {
            if (majorLogin) {
                dispatchLoginEvent(true, 2,
                        1, errCode, errMsg);
            }
        }
    }

    // QQ登出结果
    @Override
    public void onFailure(int errCode, String errMsg) {
        // Mirrors onLogoutFailed for QQ, clearing the session only when QQ is major and the code
        // is 0.
        boolean majorLogin = isQQLoginType();
        dispatchLoginEvent(false, 2,
                2, errCode, errMsg);

        // QQ为主登录且登出成功时，销毁登录态和VIP用户信息
        if (errCode == 0 && majorLogin) {
            clearLoginData();
            dispatchLoginEvent(true, 2,
                    2, errCode, errMsg);
        }
    }

    @Override
    public void onCancel() {
        // flag is true only when the cancelled QQ login was the requested major login.
        dispatchLoginEvent(loginType == 2, 2,
                3, 0, "");
    }

    @Override
    public void onErrorCode(int errCode) {
        // Type 2 bypasses the retry counting, so this event only makes sure a refresh timer is
        // pending.
        dispatchLoginEvent(false, 2,
                8, errCode, "");
    }

    @Override
    public void onLoginResult(int errCode, STLoginResponse stLoginResponse) {
        // Reads the loginType set by whichever call started the inner login. With any value other
        // than 1 or 2, the reply is dropped and no event is dispatched.
        int majorLoginType = loginType;
        AppLog.info(TAG, String.format("onLoginFinish(errCode=%s) majorType=%d", errCode, majorLoginType));

        if (majorLoginType != 1 && majorLoginType != 2) {
            // 异常情况
            return;
        }

        if (errCode == 0 && stLoginResponse != null) {
            AppLog.info(TAG, String.format("onLoginFinish() errCode=%d flag=%d msg=%s", stLoginResponse.errCode, stLoginResponse.flag, stLoginResponse.infomsg));
            if (stLoginResponse.errCode == 0) { // 后台返回码
                if (stLoginResponse.innerToken != null) {
                    String token = String.valueOf(stLoginResponse.innerToken.ddwVuser);
                    String key = stLoginResponse.innerToken.vsessionKey; // vsession
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(key)) {

                        // Response flag 1 is the only path that stores a session. Every other path
                        // ends with a flag-true event 6 and stores nothing.
                        if (stLoginResponse.flag == 1) {
                            // orgType is 0 without an inner session, so data is cleared only when
                            // a live session is replaced. Event 7 tells listeners the old major
                            // type was logged out when it differs from the new one.
                            int orgType = getLoginType();
                            if (orgType == 2 // QQ
                                    || orgType == 1) { // WX
                                // 要清空一次inner token记录
                                clearLoginData();
                                if (orgType != majorLoginType) {
                                    // 原登录方式被替换，通知其登出
                                    dispatchLoginEvent(true, orgType,
                                            7, 0, "");
                                }
                            }

                            // Stored after the clear so the new id, session and major type
                            // survive. Event 6 with code 0 then triggers refreshUserInfo.
                            LoginStorage.getInstance().setInnerId(token);
                            LoginStorage.getInstance().setInnerSession(key);
                            LoginStorage.getInstance().setMajorLoginType(majorLoginType);

                            dispatchLoginEvent(true, majorLoginType,
                                    6, 0, "");
                        } else {
                            // 服务器返回登录失败
                            dispatchLoginEvent(true, majorLoginType,
                                    6, -1755555, "");
                        }
                    } else {
                        dispatchLoginEvent(true, majorLoginType,
                                6, -1755555, "");
                    }
                } else {
                    dispatchLoginEvent(true, majorLoginType,
                            6, -1755555, "");
                }
            } else {
                // 服务器端处理错误
                LoginActionRouter.dispatchAction(stLoginResponse.errCode);
                dispatchLoginEvent(true, majorLoginType, 6,
                        stLoginResponse.errCode, "");
            }
        } else {
            // Also reached when errCode is 0 but the response is null, in which case event 6
            // carries code 0.
            LoginActionRouter.dispatchAction(errCode);
            dispatchLoginEvent(true, majorLoginType, 6, errCode, "");
        }
    }

    // 组装登录Tokens
    private ArrayList<CurLoginToken> buildLoginTokens(int type) {
        // 获取客户端当前登录信息
        ArrayList<CurLoginToken> tokens = new ArrayList<>();
        // Returns an empty list when the platform for type is not logged in or type is neither 1
        // nor 2. WeChat yields one token of key type 100 built from the stored open id and access
        // token.
        if (type == 1 && WXLoginManager.getInstance().isLoggedIn()) {
            CurLoginToken token = new CurLoginToken();
            token.TokenAppID = "YOUR_WX_APP_ID";
            /*
             1 = qq票据
             7 = qq长票据
             100 = 微信票据
             */
            token.TokenKeyType = 100;
            token.TokenID = LoginStorage.getInstance().getWxOpenId();
            token.TokenValue = LoginStorage.getInstance().getWxAccessToken().getBytes();
            tokens.add(token);
        } else if (type == 2 && QQLoginManager.getInstance().isLoggedIn()) {
            final QQAccount qqAccount = QQLoginManager.getInstance().getUserAccount();
            if (qqAccount != null) {
                String uin = qqAccount.getUin();
                String sKey = qqAccount.getSKey();
                // An unparsable uin becomes 0, which suppresses both QQ tokens. For example,
                // "12345" with both keys set yields two tokens, of key types 1 and 7.
                long ddwUin = 0;
                try {
                    ddwUin = Long.parseLong(uin);
                } catch (NumberFormatException e) {
                    ddwUin = 0;
                }
                if (!TextUtils.isEmpty(sKey) && ddwUin != 0) {
                    CurLoginToken token = new CurLoginToken();
                    token.TokenAppID = "YOUR_QQ_APP_ID";
                    token.TokenKeyType = 1;
                    token.TokenUin = ddwUin;
                    token.TokenValue = sKey.getBytes();
                    tokens.add(token);
                }

                String lsKey = qqAccount.getLsKey();
                if (!TextUtils.isEmpty(lsKey) && ddwUin != 0) {
                    CurLoginToken token = new CurLoginToken();
                    token.TokenAppID = "YOUR_QQ_APP_ID";
                    token.TokenKeyType = 7;
                    token.TokenUin = ddwUin;
                    token.TokenValue = lsKey.getBytes();
                    tokens.add(token);
                }
            }
        }
        return tokens;
    }

    @Override
    public void onWxRefreshResult(int errCode) {
        AppLog.info(TAG, "onRefreshToServerFinish:" + errCode);
        // Flag true skips the WeChat retry branch, so only a pending timer is ensured. The code
        // goes to LoginActionRouter after the event is queued.
        dispatchLoginEvent(true, getLoginType(), 8, errCode, "");

        LoginActionRouter.dispatchAction(errCode);
    }
}

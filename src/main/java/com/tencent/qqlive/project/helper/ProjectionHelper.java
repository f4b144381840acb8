/*
 * Bridges the app's device, account and config state into the TV projection SDK. A feature flag,
 * fixed when the class loads, gates the public entry points. init starts the SDK with a phone
 * description (PhoneQUA) and the current login tokens. It then registers the listener that keeps
 * those tokens fresh, sets the connect timeout and server choice, and installs the log bridge.
 * refreshPhoneQua resends the phone description later. buildLoginTokens turns each logged-in
 * account into typed tokens.
 */
package com.tencent.qqlive.project.helper;

import android.text.TextUtils;

import com.tencent.qqlive.component.login.GUIDManager;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.account.QQAccount;
import com.tencent.qqlive.component.login.account.WXUserAccount;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.protocol.ServerSwitchManager;
import com.tencent.qqlive.ona.utils.DeviceUtils;
import com.tencent.qqlive.projection.sdk.manager.ProjectionLog;
import com.tencent.qqlive.projection.sdk.manager.ProjectionManager;
import com.tencent.qqlive.projection.sdk.jce.PhoneLoginToken;
import com.tencent.qqlive.projection.sdk.jce.PhoneQUA;

import java.util.ArrayList;

public class ProjectionHelper {

    // 控制TV投屏默认是否开启
    private static final int TV_PROJECT_OPEN_DEFAULT_SWITCH = (ServerSwitchManager.getInstance().getServerSwitch() != 0) ? 1 : 0;

    // 是否开启投屏功能
    private static final boolean mEnableProjection = AppConfig.getConfig("tv_project_enable",
            TV_PROJECT_OPEN_DEFAULT_SWITCH) != 0;

    private static LoginListener mLoginListener = new LoginStateListener();

    /**
     * When the flag is off this returns before touching the SDK, so neither the listener nor the
     * log bridge is installed.
     */
    public static void init() {
        if (!isProjectionEnabled()) {
            return;
        }
        // 初始化投屏SDK
        ProjectionManager.init(QQLiveApplication.getAppContext(), "123456", buildPhoneQua(), buildLoginTokens());
        // 注册登录监听
        LoginManager.getInstance().addLoginListener(mLoginListener);
        // 配置长连接超时时间
        ProjectionManager.setConnectTimeout(AppConfig.getConfig("project_long_poll_connect_time_out", 303000));

        // 根据调试设置决定是否切换服务器
        if ((ServerSwitchManager.getInstance().getServerSwitch() != 0)) {
            boolean useArmHttps = AppUtils.getAppSharedPreferences().getInt("SharedPreferences_ServerSwitchManager",
                    0) != 0;
            if (useArmHttps) {
                ProjectionManager.setServerSwitch(true);
            } else {
                ProjectionManager.setServerSwitch(false);
            }
        }

        ProjectionLog.setLogListener(new LogListener());
    }

    public static void refreshPhoneQua() {
        if (!isProjectionEnabled()) {
            return;
        }
        // Sets the application context first when the SDK reports none, so updatePhoneQua has a
        // context to work with.
        if (ProjectionManager.getContext() == null) {
            ProjectionManager.setContext(QQLiveApplication.getAppContext());
        }
        ProjectionManager.updatePhoneQua(buildPhoneQua());
    }

    /**
     * Describes this phone to the SDK. The screen size is given as short side and long side, so it
     * does not depend on orientation. The description also carries the app version code, GUID,
     * device model, network type, dpi and player platform.
     */
    private static PhoneQUA buildPhoneQua() {
        PhoneQUA phoneQUA = new PhoneQUA();
        phoneQUA.platformVersion = DeviceUtils.osVersion;
        phoneQUA.screenWidth = DeviceUtils.shortSide;
        phoneQUA.screenHeight = DeviceUtils.longSide;
        phoneQUA.versionCode = String.valueOf(AppUtils.getAppVersionCode());
        phoneQUA.versionName = "4.3.1.9677";
        phoneQUA.platform = 3;
        phoneQUA.markerId = 1;
        phoneQUA.phoneGuid = GUIDManager.getInstance().getGUID();
        phoneQUA.phoneName = DeviceUtils.getDeviceModel();
        phoneQUA.networkMode = NetworkUtils.getNetworkType();
        // 获取手机dpi
        int densityDpi;
        // If the resources can't be read, dpi falls back to 0 and the description is still built.
        try {
            densityDpi = QQLiveApplication.getAppContext().getResources().getDisplayMetrics().densityDpi;
        } catch (Exception e) {
            densityDpi = 0;
        }
        phoneQUA.densityDpi = densityDpi;
        phoneQUA.playerPlatform = TVK_SDKMgr.getPlatform();
        return phoneQUA;
    }

    // 主登录类型：2为QQ登录，1为微信登录
    static ArrayList<PhoneLoginToken> buildLoginTokens() {
        // Tokens are added in a fixed order: QQ access (key type 1), QQ pay (2), QQ VIP flag (3),
        // WX access (4), WX VIP flag (also 4), then session (5). Each block depends only on its
        // own login state. With no login at all the list comes back empty rather than null.
        ArrayList<PhoneLoginToken> phoneLoginTokenArrayList = new ArrayList<>();
        if (LoginManager.getInstance().isQQLoggedIn()) {
            QQAccount qqAccount = LoginManager.getInstance().getQQAccountInfo();
            if (qqAccount != null) {
                String qqOpenId = qqAccount.getOpenId();
                String qqAccessToken = qqAccount.getAccessToken();
                // Each QQ token only requires its own value to be non-empty; the open id is not
                // checked here, unlike in the WX block.
                if (!TextUtils.isEmpty(qqAccessToken)) {
                    PhoneLoginToken phoneLoginToken = new PhoneLoginToken();
                    phoneLoginToken.tokenAppID = "YOUR_QQ_APP_ID";
                    phoneLoginToken.tokenKeyType = 1;
                    phoneLoginToken.tokenUin = qqOpenId;
                    // getBytes uses the platform default charset.
                    phoneLoginToken.tokenValue = qqAccessToken.getBytes();
                    phoneLoginToken.qPic = qqAccount.getHeadImgUrl();
                    phoneLoginToken.qqNick = qqAccount.getNickName();
                    // isMainLogin is true only on the tokens of the account whose type matches the
                    // main login type.
                    phoneLoginToken.isMainLogin = LoginManager.getInstance().getLoginType() == 2;
                    phoneLoginTokenArrayList.add(phoneLoginToken);
                }
                String qqPayToken = qqAccount.getPayToken();
                if (!TextUtils.isEmpty(qqPayToken)) {
                    PhoneLoginToken phoneLoginToken = new PhoneLoginToken();
                    phoneLoginToken.tokenAppID = "YOUR_QQ_APP_ID";
                    phoneLoginToken.tokenKeyType = 2;
                    phoneLoginToken.tokenUin = qqOpenId;
                    phoneLoginToken.tokenValue = qqPayToken.getBytes();
                    phoneLoginToken.qPic = qqAccount.getHeadImgUrl();
                    phoneLoginToken.qqNick = qqAccount.getNickName();
                    phoneLoginToken.isMainLogin = LoginManager.getInstance().getLoginType() == 2;
                    phoneLoginTokenArrayList.add(phoneLoginToken);
                }
                // The VIP token is added only when QQ is the main login. Its value is the
                // one-character string "1" or "0", taken from LoginManager.isVip.
                if (LoginManager.getInstance().getLoginType() == 2) {
                    boolean isVip = LoginManager.getInstance().isVip();
                    PhoneLoginToken phoneLoginToken = new PhoneLoginToken();
                    phoneLoginToken.tokenAppID = "YOUR_QQ_APP_ID";
                    phoneLoginToken.tokenKeyType = 3;
                    phoneLoginToken.tokenUin = qqOpenId;
                    phoneLoginToken.tokenValue = (isVip ? "1" : "0").getBytes();
                    phoneLoginToken.qPic = qqAccount.getHeadImgUrl();
                    phoneLoginToken.qqNick = qqAccount.getNickName();
                    phoneLoginToken.isMainLogin = LoginManager.getInstance().getLoginType() == 2;
                    phoneLoginTokenArrayList.add(phoneLoginToken);
                }
            }
        }
        if (LoginManager.getInstance().isWxLoggedIn()) {
            WXUserAccount wxAccount = LoginManager.getInstance().getWxAccountInfo();
            if (wxAccount != null) {
                String wxOpenId = wxAccount.getOpenId();
                String wxAccessToken = wxAccount.getAccessToken();
                // Here both the open id and the access token must be non-empty.
                if (!TextUtils.isEmpty(wxOpenId) && !TextUtils.isEmpty(wxAccessToken)) {
                    PhoneLoginToken phoneLoginToken = new PhoneLoginToken();
                    phoneLoginToken.tokenAppID = "YOUR_WX_APP_ID";
                    phoneLoginToken.tokenKeyType = 4;
                    phoneLoginToken.tokenUin = wxOpenId;
                    phoneLoginToken.tokenValue = wxAccessToken.getBytes();
                    phoneLoginToken.qPic = wxAccount.getHeadImgUrl();
                    phoneLoginToken.qqNick = wxAccount.getNickName();
                    phoneLoginToken.isMainLogin = LoginManager.getInstance().getLoginType() == 1;
                    phoneLoginTokenArrayList.add(phoneLoginToken);
                }
                // This VIP token uses key type 4, the same as the access token. It is added
                // whenever WX is the main login, even if the access-token block above added
                // nothing.
                if (LoginManager.getInstance().getLoginType() == 1) {
                    boolean isVip = LoginManager.getInstance().isVip();
                    PhoneLoginToken phoneLoginToken = new PhoneLoginToken();
                    phoneLoginToken.tokenAppID = "YOUR_WX_APP_ID";
                    phoneLoginToken.tokenKeyType = 4;
                    phoneLoginToken.tokenUin = wxOpenId;
                    phoneLoginToken.qPic = wxAccount.getHeadImgUrl();
                    phoneLoginToken.qqNick = wxAccount.getNickName();
                    phoneLoginToken.tokenValue = (isVip ? "1" : "0").getBytes();
                    phoneLoginToken.isMainLogin = LoginManager.getInstance().getLoginType() == 1;
                    phoneLoginTokenArrayList.add(phoneLoginToken);
                }
            }
        }
        // The session token uses the user id and session key from LoginManager, and it is never
        // marked as the main login.
        if (LoginManager.getInstance().isLoggedIn()) {
            PhoneLoginToken phoneLoginToken = new PhoneLoginToken();
            phoneLoginToken.tokenAppID = "123456";
            phoneLoginToken.tokenKeyType = 5;
            phoneLoginToken.tokenUin = LoginManager.getInstance().getVuserId();
            phoneLoginToken.tokenValue = LoginManager.getInstance().getVSessionKey().getBytes();
            phoneLoginToken.isMainLogin = false;
            phoneLoginTokenArrayList.add(phoneLoginToken);
        }
        return phoneLoginTokenArrayList;
    }

    /**
     * Constant for the life of the process; see mEnableProjection.
     */
    public static boolean isProjectionEnabled() {
        return mEnableProjection;
    }
}

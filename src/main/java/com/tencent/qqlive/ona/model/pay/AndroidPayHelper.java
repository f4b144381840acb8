/*
 * Launches two kinds of payment through external pay SDKs: a VIP subscription built as a request
 * object, and a single purchase driven by a URL. Both entry points return at once when no user is
 * logged in, initialise the SDK against the given Activity, then fill the account id, key and
 * session fields from the account of the current login type. Each SDK callback is wrapped so that
 * a successful payment also sends a statistics event. The remark sent with a subscription is
 * assembled from page and content values held by CriticalPathLog.
 */
package com.tencent.qqlive.ona.model.pay;

import android.app.Activity;

import com.pay.AndroidPay;
import com.pay.api.APPayGameService;
import com.pay.api.IAPPayGameServiceCallBack;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasSubscribeRequest;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.account.QQAccount;
import com.tencent.qqlive.component.login.account.WXUserAccount;
import com.tencent.qqlive.ona.appconfig.ChannelManager;
import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

public class AndroidPayHelper {
    /**
     * Test mode is chosen only when this flag, file logging and the server switch are all on at
     * launch time.
     */
    public static boolean isTestEnv = false;

    /**
     * Evaluated once when the class is first loaded, so the key keeps the channel ChannelManager
     * reported at that moment.
     */
    public final static String hollywoodAndroidKey = "hollywood-copyright-android" + "-" + ChannelManager.getInstance().getChannel();
    public final static String hollywoodWxKey = "hollywood-copyright-wx" + "-" + ChannelManager.getInstance().getChannel();


    /**
     * Does nothing when logged out, so the delegate is never called in that case; otherwise it
     * builds one subscription request and hands it to the SDK with a reporting wrapper.
     */
    public static void launchVipSubscribe(Activity activity, String recvUin, String serviceCode, String productId, boolean isAutoRenew, IAPMidasPayCallBack delegate) {
        LoginManager loginManager = LoginManager.getInstance();
        if (!loginManager.isLoggedIn()) {
            return;
        }

        AppLog.info("sf", "openVIPPay");

        APMidasPayAPI.init(activity);
        // The environment is set explicitly on every call, so a previous test launch does not
        // leave the SDK in test mode.
        if (AppLog.isFileLogEnabled() && AppLog.isServerSwitchEnabled() && isTestEnv) {
            APMidasPayAPI.setEnv("test");
        } else {
            APMidasPayAPI.setEnv("release");
        }

        // These empty defaults are what the request carries when the login type is neither 2 nor
        // 1, or when the account object is null.
        String offerId = "";
        String openId = "";
        String openKey = "";
        String sessionId = "";
        String sessionType = "";
        String pf = "";
        // 2: QQ login
        if (loginManager.getLoginType() == 2) {
            offerId = "1450005741";
            pf = hollywoodAndroidKey;
            QQAccount qqAccountInfo = loginManager.getQQAccountInfo();
            if (qqAccountInfo != null) {
                openKey = qqAccountInfo.getSKey();
                openId = qqAccountInfo.getUin();
                sessionId = "uin";
                sessionType = "skey";
            }
        // 1: WeChat login
        } else if (loginManager.getLoginType() == 1) {
            offerId = "1450005741";
            pf = hollywoodWxKey;
            WXUserAccount wxAccountInfo = loginManager.getWxAccountInfo();
            if (wxAccountInfo != null) {
                openKey = wxAccountInfo.getAccessToken();
                openId = wxAccountInfo.getOpenId();
                sessionId = "hy_gameid";
                sessionType = "wc_actoken";
            }
        }

        String zoneId = "1";
        // The service name shown by the SDK is the localized string resource, not a fixed value.
        String tipsResId = activity.getString(R.string.hollywood_member);

        String remark = buildRemark();

        AppLog.info("AndroidPayModel", "CriticalPathLog:mPageId=" + CriticalPathLog.getPageId() + ";mRefPageId=" + CriticalPathLog.getRefPageId()
                + ";mLastRefPageId=" + CriticalPathLog.getLastRefPageId());
        AppLog.info("AndroidPayModel", "openvip remark=" + remark);

        APMidasSubscribeRequest request = new APMidasSubscribeRequest();
        request.offerId = offerId;
        request.serviceType = 1;
        request.openId = openId;
        request.openKey = openKey;
        request.sessionId = sessionId;
        request.sessionType = sessionType;
        request.serviceCode = serviceCode;
        request.serviceName = tipsResId;
        request.productId = productId;
        request.zoneId = zoneId;
        request.pfKey = "pfKey";
        request.pf = pf;
        request.isCanChange = false;
        request.resId = R.drawable.icon_vip;
        request.saveValue = "1";
        request.remark = remark;
        request.autoPay = isAutoRenew;
        // The product id becomes the wrapper's statistics key, so each reported success is
        // attributed to the purchased product.
        APMidasPayAPI.launchPay(activity, request, new MidasPayCallbackWrapper(delegate, productId));
    }


    /**
     * Unlike the subscription path, the environment is changed only to switch into test mode, and
     * the callback is registered globally through a static setter, replacing whatever delegate was
     * set before.
     */
    public static void launchSinglePay(Activity activity, final String url, IAPPayGameServiceCallBack callback) {
        LoginManager loginManager = LoginManager.getInstance();
        if (!loginManager.isLoggedIn()) {
            return;
        }

        AndroidPay.Initialize(activity);
        AndroidPay.setLogEnable(true);
        if (AppLog.isFileLogEnabled() && AppLog.isServerSwitchEnabled() && isTestEnv) {
            AndroidPay.setEnv("test");
        }
        // The delegate is registered before the purchase view opens, so it is in place for the
        // SDK's first callback; the URL serves as the statistics key.
        APPayGameService.SetDelegate(new PayGameCallbackWrapper(callback, url));

        String openId = "";
        String openKey = "";
        String sessionId = "";
        String sessionType = "";
        // The Android key is used for both login types here, whereas the subscription path
        // switches to the WeChat key.
        String pf = hollywoodAndroidKey;
        // 2: QQ login
        if (loginManager.getLoginType() == 2) {
            AndroidPay.setOfferId("1450005741");
            QQAccount qqAccountInfo = loginManager.getQQAccountInfo();
            if (qqAccountInfo != null) {
                openKey = qqAccountInfo.getSKey();
                openId = qqAccountInfo.getUin();
                sessionId = "uin";
                sessionType = "skey";
            }
        // 1: WeChat login
        } else if (loginManager.getLoginType() == 1) {
            AndroidPay.setOfferId("1450005741");
            WXUserAccount wxAccountInfo = loginManager.getWxAccountInfo();
            if (wxAccountInfo != null) {
                openKey = wxAccountInfo.getAccessToken();
                openId = wxAccountInfo.getOpenId();
                sessionId = "hy_gameid";
                sessionType = "wc_actoken";
            }
        }

        /*
         * Launch the flow of purchasing an item
         */
        APPayGameService.LaunchSaveGoodsView(openId,
                openKey,
                sessionId,
                sessionType,
                "1",
                pf,
                "pfKey",
                url,
                R.drawable.icon_vip);
    }

    /**
     * Prefixes the report string with "aid=", giving for example "aid=V0$$1:300...".
     */
    public static String buildRemark() {
        String remark = "aid=" + buildReportParams();
        return remark;
    }

    public static String buildReportParams() {
        if (!"push".equals(CriticalPathLog.getCallType())) {
            String fromStr = CriticalPathLog.getFrom();
            if (!CollectionUtils.isEmpty(fromStr) && fromStr.length() >= 4) {
                // the extracted part is not used
                fromStr.substring(3, fromStr.lastIndexOf("_"));
            }
        }

        // Fields are joined as "$index:value", and fields 9 and 10 are always present. The channel
        // id goes into field 9 when the last reference page id is 1, into field 10 when it is 2,
        // and into neither otherwise. For example, with a last reference id of 2 and channel
        // "abc", the string ends "$8:2$9:$10:abc".
        String remark = "V0$$1:300$2:8$3:4.3.1.9677$4:" + CriticalPathLog.getOpenVipRefPageId()
                + "$5:" + CriticalPathLog.getCid() + "$6:" + CriticalPathLog.getVid() + "$7:" + CriticalPathLog.getPagePid()
                + "$8:" + CriticalPathLog.getOpenVipLastRefPageId();
        if (CriticalPathLog.getOpenVipLastRefPageId() == 1) {
            remark += "$9:" + CriticalPathLog.getChannelId() + "$10:";
        } else if (CriticalPathLog.getOpenVipLastRefPageId() == 2) {
            remark += "$9:" + "$10:" + CriticalPathLog.getChannelId();
        } else {
            remark += "$9:" + "$10:";
        }
        return remark;
    }
}

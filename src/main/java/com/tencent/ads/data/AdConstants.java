/*
 * Holds the parameter names and fixed values that the ad code uses to build request parameters,
 * intent extras and landing-page broadcasts. Most members are compile-time constants. The few
 * non-final statics are PLATFORM_VALUE, FROM_VALUE and the AD_TYPE_*_VALUE fields, and the static
 * initializer assigns or overwrites them. That initializer reads AdSetting.getApp() once, when the
 * class is first loaded, and does not run again. Code reading those fields therefore sees the
 * values matching the app type current at that moment.
 */
package com.tencent.ads.data;

import com.tencent.ads.utility.AdSetting;

public class AdConstants {

    /**
     * 渠道ID
     */
    public static final String CHID = "chid";

    /**
     * 唯一id
     */
    public static final String GUID = "guid";

    public static final String TPID = "tpid";

    /**
     * 平台
     */
    public final static String PLATFORM = "platform";
    /**
     * Not final, because the static block assigns it, with a different value when the app is TV.
     */
    public static String PLATFORM_VALUE;

    public static final String VIDS = "vids";

    /**
     * 视频ID
     */
    public static final String VID = "";

    public static final String CID = "";

    public final static String DTYPE = "dtype";

    public final static String AD_TYPE_SPONSOR_VALUE = "";

    public final static String APPNAME = "appname";

    public final static String APPVERSION = "appversion";

    /**
     * SDK版本号
     */
    public final static String SDKVERSION = "sdkversion";

    /**
     * 应用版本号(APP版本，非SDK）
     */
    public final static String APPVER = "";
    public final static String APPVER_VALUE = "1.0";

    /**
     * OS版本号
     */
    public final static String OSVERSION = "osversion";

    /**
     * 当前网络状态
     */
    public final static String NETSTATUS = "netstatus";

    /**
     * 设备厂商
     */
    public final static String BRANDS = "brands";

    public final static String DEVICE = "device";

    /**
     * 设备机器
     */
    public final static String HWMACHINE = "hwmachine";

    /**
     * 设备型号
     */
    public final static String HWMODEL = "hwmodel";

    /**
     * 屏幕分辨率
     */
    public final static String SCREENSIZE = "screenSize";

    public final static String RESOLUTION = "resolution";

    /**
     * 当前运营商
     */
    public final static String SIMOPERATOR = "mobileNetworkCode";

    public final static String ADAPTOR = "adaptor";

    public final static String ADSELECTOR = "adselector";

    public final static String ANDROIDID = "androidid";

    /**
     * 路由器MAC地址
     */
    public final static String ROUTERMACADDRESS = "routerMacAddress";

    public final static String MACADDRESS = "macaddress";

    /**
     * 当前Wifi名称
     */
    public final static String WIFINAME = "wifiName";

    public final static String ACTID = "actid";

    public final static String CKEY = "cKey";

    public final static String ADTYPE = "adtype";
    /**
     * Values sent under the ADTYPE key, one per ad kind named by the constant.
     */
    public final static String ADTYPE_VALUE = "0";
    public final static String ADTYPE_PAUSE_VALUE = "1";
    public final static String ADTYPE_POSTROLL_VALUE = "3";

    /**
     * SDK的type
     * 1 视频， 2 非视频
     */
    public static final String SDK_TYPE = "";
    public static final String SDK_TYPE_VIDEO = "1";
    public final static String SDK_TYPE_NON_VIDEO = "2";

    public static final String FROM = "from";
    /**
     * Assigned by the static block: "5" by default, replaced by "7" for the TV app.
     */
    public static String FROM_VALUE;

    public static final String TARGET = "target";

    public final static String DEFN = "defn";

    /**
     * 视频时长
     */
    public final static String DURA = "dura";

    public static final String AD_TYPE = "ad_type";

    /**
     * Assigned in the static block rather than at its declaration.
     */
    public static String AD_TYPE_LOADING_VALUE;
    /**
     * These ad-type values are mutable statics. The static block overwrites the pause and postroll
     * ones for the TV app but leaves the midroll and IVB ones as declared.
     */
    public static String Ad_TYPE_PAUSE_VALUE = "";
    public static String AD_TYPE_POSTROLL_VALUE = "";

    public static String AD_TYPE_MIDROLL_VALUE = "";
    public static String AD_TYPE_IVB_VALUE = "";

    public static final String OTYPE = "otype";
    public final static String OTYPE_VALUE = "xml";

    public final static String TY = "";
    public final static String TY_VALUE = "web";

    public final static String L = "";
    public final static String PF = "";
    public final static String PU = "";
    public final static String T = "";
    public final static String V = "";

    public static final String OFFLINE = "offline";
    /**
     * Codes for the OFFLINE parameter, numbered 1 to 4. Unlike most values here they are ints, not
     * strings.
     */
    public final static int OFFLINE_WIFI = 1;
    public final static int OFFLINE_CELLULAR = 2;
    public final static int OFFLINE_UNAVAILABLE = 3;
    public final static int OFFLINE_PRE_LOAD = 4;

    public static final String LIVE = "live";

    public static final String MID = "mid";

    /**
     * 时间戳
     */
    public static final String TIMESTAMP = "timestamp";

    public static final String COVERID = "coverid";

    public static final String REQUEST_ID = "requestid";

    /**
     * 预加载
     */
    public static final String PRELOAD = "preload";
    public final static String PRELOAD_VALUE = "1";

    /**
     * 裁剪
     */
    public static final String CLIP = "clip";
    public final static String CLIP_VALUE = "1";

    public static final String STEP = "step";

    public static final String LCOUNT = "lcount";

    public static final String ZCINDEX = "zcindex";

    public static final String OADID = "oadid";

    public final static String ENCRYPTVER = "encryptVer";
    public final static String ENCRYPTVER_VALUE = "1.0";

    /**
     * IMEI号
     */
    public final static String IMEI = "imei";

    /**
     * qq账号
     */
    public final static String QQ = "qq";

    /**
     * 网络测速结果
     */
    public final static String SPEED = "speed";

    /**
     * 落地页返回客户端通知类型
     */
    public static final String BROADCAST_LANDING_TYPE = "landing_broadcast_notify_type";
    /**
     * 落地页返回后通知的清晰度
     */
    public static final String BROADCAST_LANDING_QUALITY = "landing_broadcast_quality";
    /**
     * 落地页返回客户端发送广播的action
     */
    public static final String BROADCAST_LANDING_ACTION = "landing_broadcast_action";

    /**
     * 落地页广播Action的后缀
     */
    public static final String INTENT_LANDING_ACTION_SUFFIX = ".Tencent.AdLandingPage";

    /**
     * 落地页地址
     */
    public static final String PARAM_LANDING_PAGE_URL = "AD_LANDING_PAGE_URL";

    /**
     * 落地页分享信息
     */
    public static final String PARAM_LANDING_SHARE_INFO = "share_info";

    /**
     * Values sent under the ACTID key; the landing-share, download and page actions each have a
     * distinct code.
     */
    public static final String ACTID_TYPE_LANDING_SHARE_JUMP = "10233";

    public static final String ACTID_TYPE_DOWNLOAD_YYB = "10183";

    public static final String ACTID_TYPE_DOWNLOAD_TOAST = "10184";

    public static final String ACTID_TYPE_DOWNLOAD_NORMAL = "10185";

    public static final String ACTID_TYPE_PAGE = "16001";

    /**
     * 使用安全接口请求广告信息
     */
    public static final String PARAM_USE_SAFE_INTERFACE = "use_safe_interface";

    public final static String OPENUDID = "openudid";

    static {
        // Defaults for every app type; the branch below replaces them for the TV app.
        FROM_VALUE = "5";
        PLATFORM_VALUE = "10303";
        AD_TYPE_LOADING_VALUE = "";


        // AdSetting.getApp() is read only once, at class load. The TV values therefore apply only
        // if the app type is set before anything first touches AdConstants.
        if (AdSetting.getApp() == AdSetting.APP.TV) {
            FROM_VALUE = "7";
            PLATFORM_VALUE = "10603";
            AD_TYPE_LOADING_VALUE = "";
            Ad_TYPE_PAUSE_VALUE = "";
            AD_TYPE_POSTROLL_VALUE = "";
        }
    }


    /**
     * Extra keys for landing-page state: played index, request id, the landing_page_oid value, a
     * player flag and the played time.
     */
    public static final String PARAM_LANDING_PLAYED_INDEX = "played_index";
    public static final String PARAM_LANDING_REQUEST_ID = "request_id";
    public static final String PARAM_LANDING_OID = "landing_page_oid";
    public static final String PARAM_LANDING_PAGE_FLAG = "landing_page_player";
    public static final String PARAM_LANDING_PLAYED_TIME = "played_time";

}

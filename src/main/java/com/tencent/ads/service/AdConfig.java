/*
 * Holds the ad SDK's runtime settings in one shared instance, backed by a private
 * SharedPreferences file. saveConfig copies values from a server XML document into preferences,
 * commits them and calls loadConfig. loadConfig turns each stored string into a typed field and
 * keeps a default or earlier value when a string is missing or not numeric. Getters expose those
 * fields, and a few setters write single keys straight back. startUpdate decides whether the
 * config has expired and hands the refresh to a ConfigUpdateTask on a new thread, while
 * findOfflineRule picks from the rule list that loadOfflineRules rebuilds on every load.
 */
package com.tencent.ads.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.tencent.ads.mma.sdk.MmaSdk;
import com.tencent.ads.offline.OfflineRule;
import com.tencent.ads.utility.AdLog;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.XmlUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Built only through getInstance; each instance field below starts at its declared default and is
 * then overwritten by loadConfig during construction.
 */
public class AdConfig {
    /**
     * Opened in initPrefs; every read and write in the class goes through it, so any method here
     * assumes getInstance has already run initPrefs.
     */
    private SharedPreferences prefs;
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static AdConfig instance = null;

    // Domain
    private static String baseDomain = ".adserver.example";
    /**
     * These host strings are not final because the static block may reassign them on TV test
     * builds; the final hosts and default URLs are built from whatever values they hold after
     * that.
     */
    private static String lDomain = ".l" + baseDomain;
    private static String videoDomain = ".video" + baseDomain;
    private static String tHost = "http://t" + lDomain;
    private static String pHost = "http://p" + lDomain;
    private static String cHost = "http://c" + lDomain;
    private static String newsHost = "http://news" + lDomain;
    /**
     * Blank finals assigned in the static block after any test-domain rewrite, so they always
     * follow the active domains.
     */
    private static final String livesHost;
    private static final String livepHost;
    private static final String dp3Host;
    private static final String vvHost;
    private static final String aidHost;

    // Default Url
    private static final String exceptionUrlDefault;
    /**
     * Each default serves twice: as the initial field value and as the fallback that loadConfig
     * passes to prefs.getString when a key is absent.
     */
    private static final String logUrlDefault;
    private static final String configUrlDefault;
    private static final String confstatUrlDefault;
    private static final String updateUrlDefault;
    private static final String mmaConfigUrlDefault;
    private static final String oidUrlDefault;
    private static final String mediaHlsUrlDefault;
    private static final String freqUrlDefault;
    private static final String secClickUrlDefault;
    private static final String adIdUrlDefault;
    private static final String exposureUrlDefault;
    private static final String lviewUrlDefault;
    private static final String mindUrlDefault;
    private static final String clickUrlDefault;
    private final static String monitorUrlDefault;

    // AdInterface
    private int pvType = 0;
    /**
     * These defaults match the fallback strings in loadConfig, so a fresh instance and a missing
     * preference give the same value, for example 10 and "10".
     */
    private int impressionCount = 10;
    private int impressionRatio = 50;
    private int impressionUnit = 100;
    private int adFreeInterval = 600;
    private boolean adEnabled = true;
    private boolean clickEnabled = true;
    private boolean cacheEnabled = false;
    private boolean skipEnabled = true;
    private boolean useWebp = true;
    private String skipAdText = "";
    private boolean cellularOfflineEnabled = true;

    // AdReport
    private int showTime = 1;
    private int reportLimit = 100;
    private int frequency = 0;
    private boolean useLandingActivity = true;
    private int lviewAdaptor = 1;

    // AdUrl
    private String adId = adIdUrlDefault;
    /**
     * Instance initializers run when the instance is constructed, which is after class
     * initialization, so they read the finished default URLs from the static block.
     */
    private String oid = oidUrlDefault;
    private String mediaHls = mediaHlsUrlDefault;
    private String logUrl = logUrlDefault;
    private String configUrl = configUrlDefault;
    private String exceptionUrl = exceptionUrlDefault;
    private String freqUrl = freqUrlDefault;
    private String templateUrl = "http://b.static.example/";

    // Mma
    private String mmaConfigUrl = mmaConfigUrlDefault;
    boolean useMma = true;

    private boolean enableWc = true;
    private boolean enableWi = true;
    private boolean useDownloaderSdk = false;
    private int downloadSetting = 0;
    private boolean allNetworkAd = false;

    // video ad cache
    boolean enableVideoCache = true;
    /**
     * Filled from the stored videoCacheExpiredTime value, whose fallback is also 21.
     */
    int lviewLimit = 21;
    int maxVideoCacheCount = 30;

    // offline rules
    private ArrayList<OfflineRule> offlineRules;

    // AdConfiguration
    private String feedback = confstatUrlDefault;
    String updateUrl = updateUrlDefault;
    /**
     * Wall-clock milliseconds of the last committed saveConfig; it stays 0 until one succeeds,
     * which makes startUpdate treat the config as expired.
     */
    private long updateTime;
    /**
     * Written and persisted by updateAdPlayTime and read back from the "adplayTime" key in
     * loadConfig.
     */
    private long adPlayTime;
    private int duration = 180;
    private boolean fullScreen = false;
    private String secClickUrl = secClickUrlDefault;
    private boolean testUser = false;
    /**
     * In seconds; startUpdate multiplies it by 1000, so 7200 gives a refresh interval of 7,200,000
     * ms, two hours.
     */
    private int expiredTime = 7200;
    private String version = "";
    /**
     * Set only through setConfigValue and sent with error code 402 when saveConfig fails.
     */
    private String configValue = "";

    // GuerySetting
    private float perTimeoutRatio = 1.0f;
    private int totalTimeout = 3;
    private int magicNum = 12345;
    private int platform = 10303;
    private String clientVer = "1.0";
    private String encryptVer = "1.0";

    private boolean trueViewAllowed = false;
    private int trueViewSkipPos = 5;
    private int trueViewThreshold = 180;

    private boolean adSelectorEnabled = false;
    private int adSelectorDuration = 5;
    /**
     * The same text is the fallback for "adSelectorCaption" in loadConfig.
     */
    private String adSelectorCaption = "选择喜欢的广告播放吧";

    private int cacheExpiredTime = 7;
    private int splashAdInterval = 600;
    private int channelAdInterval = 600;
    private int monitorInterval = 180;
    private int wwanRequestTimeout = 30;
    private int splashDeviceLevel = 21;
    private String splashDefn= "shd";

    private String exposureUrl = exposureUrlDefault;
    private String mindUrl = mindUrlDefault;
    private String clickUrl = clickUrlDefault;
    private String lviewUrl = lviewUrlDefault;
    private String monitorUrl = monitorUrlDefault;
    /**
     * Replaced with a new map on every loadConfig, mapping each key to the comma-split pieces of
     * its stored value.
     */
    private HashMap<String, ArrayList<String>> monitoringRanges;
    /**
     * One instance for the object's lifetime, cleared and refilled on each load, so a map obtained
     * from getH5Resources sees later reloads.
     */
    private HashMap<String, String> h5Resources = new HashMap<String, String>();

    static {
        // TV builds may point the hosts at a configured test domain
        if(AdSetting.getApp() == AdSetting.APP.TV && !TextUtils.isEmpty(AdSetting.test_host)){
            // Runs during class initialization, after the field initializers above, so the rewrite
            // replaces the default domains before any derived host is built.
            String testHost = AdSetting.test_host;
            // A test host without a leading dot gets one, so "qa" becomes ".qa" and joins onto the
            // prefixes below.
            if(!testHost.startsWith(".")){
                testHost = "." + testHost;
            }
            // baseDomain and videoDomain both become the ".play" test domain, and the t, p, c and
            // news hosts switch to a "-l" prefix on that domain rather than a subdomain of
            // lDomain.
            baseDomain = ".play" + testHost;
            lDomain = ".l" + testHost;
            videoDomain = ".play" + testHost;
            tHost = "http://t-l" + baseDomain;
            pHost = "http://p-l" + baseDomain;
            cHost = "http://c-l" + baseDomain;
            newsHost = "http://news-l"+baseDomain;

        }

        // Runs for every build after the optional rewrite, so these hosts and every default URL
        // derive from the final domain values.
        livesHost = "http://lives" + lDomain;
        livepHost = "http://livep" + lDomain;
        dp3Host = "http://dp3" + baseDomain;
        vvHost = "http://vv" + videoDomain;
        aidHost = "http://aid" + videoDomain;

        exceptionUrlDefault = dp3Host + "/exception/";
        logUrlDefault = dp3Host + "/qqvideo/?";
        configUrlDefault = dp3Host + "/dynamic/?get_type=videosdk&platform=android";
        confstatUrlDefault = dp3Host + "/confstat/?setconf=videosdk";
        updateUrlDefault = dp3Host + "/dynamic/?";
        mmaConfigUrlDefault = dp3Host + "/dynamic/?get_type=videosdk&platform=android_static_mma";

        oidUrlDefault = livesHost + "/livemsg?";
        freqUrlDefault = livepHost + "/livemsg?o=169";
        secClickUrlDefault = tHost + "/?t=s";
        mediaHlsUrlDefault = vvHost + "/getvmind?";
        adIdUrlDefault = aidHost + "/fcgi-bin/aid?";
        exposureUrlDefault=pHost+"/p?";
        clickUrlDefault=cHost+"/lclick?busi=ping&";
        mindUrlDefault=tHost+"/ping?t=s";
        lviewUrlDefault=newsHost+"/app?";
        monitorUrlDefault= dp3Host + "/qqnews/?";
    }

    /**
     * Private so getInstance is the only way to obtain a configured object.
     */
    private AdConfig() {

    }

    /**
     * Synchronized lazy creation; initPrefs runs before the instance is returned, so the first
     * caller already gets loaded values. AdUtils.CONTEXT must be set before the first call.
     */
    public synchronized static AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
            instance.initPrefs();
        }
        return instance;
    }

    private void initPrefs() {
        Context context = AdUtils.CONTEXT;
        // TV builds start with allNetworkAd on, but loadConfig, called below, then assigns it from
        // the stored "allNetworkAd" value.
        if(AdSetting.getApp() == AdSetting.APP.TV){
            allNetworkAd = true;
        }
        // MODE_PRIVATE keeps the file to this app; the same file holds every key written by
        // saveConfig, putPref and updateAdPlayTime.
        prefs = context.getSharedPreferences(
                "ads.service.AdConfiguration", Context.MODE_PRIVATE);
        loadConfig();
    }

    public void saveConfig(Document xmConfig) {
        // All writes go into one editor, and nothing is persisted until the commit after the try
        // block, so a failure part way leaves storage untouched.
        SharedPreferences.Editor editor = prefs.edit();
        try {

            // getConfigValue throws when expiredtime or controller/ad is absent; the throw lands
            // in the catch below, so a document missing either element changes nothing.
            editor.putString("expiredtime", getConfigValue(xmConfig,
                    "/root/config/expiredtime"));
            String updateUrlLocal = getConfigValue(xmConfig,
                    "/root/config/updateurl");
            // Only a valid URL replaces the stored update URL; otherwise the earlier value or
            // updateUrlDefault stays in effect.
            if (URLUtil.isValidUrl(updateUrlLocal)) {
                editor.putString("updateurl", updateUrlLocal);
            }
            // Android's Editor.putString treats a null value as a remove, so any element missing
            // from the document drops its key and loadConfig falls back to that key's default.
            editor.putString("feedback",
                    getConfigValue(xmConfig, "/root/config/feedback"));

            editor.putString("mmaconfig",
                    getConfigValue(xmConfig, "/root/config/mmaconfig"));

            editor.putString("platform",
                    getConfigValue(xmConfig, "/root/ckey/platform"));
            editor.putString("clientVer",
                    getConfigValue(xmConfig, "/root/ckey/clientVer"));
            editor.putString("encryptVer",
                    getConfigValue(xmConfig, "/root/ckey/encryptVer"));
            editor.putString("magicNum",
                    getConfigValue(xmConfig, "/root/ckey/magicNum"));

            editor.putString("impressionCount",
                    getConfigValue(xmConfig, "/root/controller/impressionCount"));
            editor.putString("pv_type",
                    getConfigValue(xmConfig, "/root/controller/pvType"));
            editor.putString("impressionRatio",
                    getConfigValue(xmConfig, "/root/controller/impressionRatio"));
            editor.putString("impressionUnit",
                    getConfigValue(xmConfig, "/root/controller/impressionUnit"));
            editor.putString("adFreeInterval",
                    getConfigValue(xmConfig, "/root/controller/adFreeInterval"));
            editor.putString("ad",
                    getConfigValue(xmConfig, "/root/controller/ad"));
            editor.putString("useLandingActivity",
                    getConfigValue(xmConfig, "/root/controller/useLandingActivity"));
            editor.putString("click",
                    getConfigValue(xmConfig, "/root/controller/click"));
            editor.putString("skip",
                    getConfigValue(xmConfig, "/root/controller/skip"));
            editor.putString("skipAdText",
                    getConfigValue(xmConfig, "/root/controller/skipAdText"));
            editor.putString("cache",
                    getConfigValue(xmConfig, "/root/controller/cache"));
            editor.putString("report",
                    getConfigValue(xmConfig, "/root/controller/report"));
            editor.putString("showtime",
                    getConfigValue(xmConfig, "/root/controller/showtime"));
            editor.putString("frequency",
                    getConfigValue(xmConfig, "/root/controller/frequency"));
            editor.putString("enableLviewAdaptor",
                    getConfigValue(xmConfig, "/root/controller/enableLviewAdaptor"));
            editor.putString("fullsreen",
                    getConfigValue(xmConfig, "/root/controller/fullsreen"));
            editor.putString("testuser",
                    getConfigValue(xmConfig, "/root/controller/testuser"));
            editor.putString("pertimeout",
                    getConfigValue(xmConfig, "/root/controller/pertimeout"));
            editor.putString("totaltimeout",
                    getConfigValue(xmConfig, "/root/controller/totaltimeout"));
            editor.putString("duration",
                    getConfigValue(xmConfig, "/root/controller/duration"));
            editor.putString("usemma",
                    getConfigValue(xmConfig, "/root/controller/usemma"));
            editor.putString("usewebp",
                    getConfigValue(xmConfig, "/root/controller/usewebp"));
            editor.putString("enablewc",
                    getConfigValue(xmConfig, "/root/controller/enablewc"));
            editor.putString("enablewi",
                    getConfigValue(xmConfig, "/root/controller/enablewi"));
            editor.putString("usedownloaderSDK",
                    getConfigValue(xmConfig, "/root/controller/usedownloderSDK"));
            editor.putString("downloadSetting",
                    getConfigValue(xmConfig, "/root/controller/downloadSetting"));
            editor.putString("allNetworkAd",
                    getConfigValue(xmConfig, "/root/controller/allNetworkAd"));
            editor.putString("timestamp",
                    getConfigValue(xmConfig, "/root/server/timestamp"));
            editor.putString("mediahls",
                    getConfigValue(xmConfig, "/root/server/mediahls"));
            editor.putString("adid",
                    getConfigValue(xmConfig, "/root/server/adid"));
            editor.putString("oid",
                    getConfigValue(xmConfig, "/root/server/oid"));
            editor.putString("exceptionurl",
                    getConfigValue(xmConfig, "/root/server/exceptionurl"));
            editor.putString("log",
                    getConfigValue(xmConfig, "/root/server/log"));
            editor.putString("freqUrl",
                    getConfigValue(xmConfig, "/root/server/frequency"));
            editor.putString("hls",
                    getConfigValue(xmConfig, "/root/server/hls"));
            editor.putString("secclick",
                    getConfigValue(xmConfig, "/root/server/secclick"));
            editor.putString("template",
                    getConfigValue(xmConfig, "/root/server/template"));
            editor.putString("enableVideoCache",
                    getConfigValue(xmConfig, "/root/controller/enableVideoCache"));
            editor.putString("videoCacheExpiredTime",
                    getConfigValue(xmConfig, "/root/controller/videoCacheExpiredTime"));
            editor.putString("maxVideoCacheCount",
                    getConfigValue(xmConfig, "/root/controller/maxVideoCacheCount"));
            editor.putString("enableCellularOffline",
                    getConfigValue(xmConfig, "/root/controller/enableCellularOffline"));
            // Stamped inside the same batch, so it is committed only together with the settings it
            // describes.
            editor.putLong("updateTime", System.currentTimeMillis());

            editor.putString("trueViewAllowed",
                    getConfigValue(xmConfig, "/root/controller/trueViewAllowed"));
            editor.putString("trueViewSkipPos",
                    getConfigValue(xmConfig, "/root/controller/trueViewSkipPos"));
            editor.putString("trueViewThreshold",
                    getConfigValue(xmConfig, "/root/controller/trueViewThreshold"));
            editor.putString("adSelectorEnabled",
                    getConfigValue(xmConfig, "/root/controller/adSelectorEnabled"));
            editor.putString("adSelectorDuration",
                    getConfigValue(xmConfig, "/root/controller/adSelectorDuration"));
            editor.putString("adSelectorCaption",
                    getConfigValue(xmConfig, "/root/controller/adSelectorCaption"));

            editor.putString("exposureUrl", getConfigValue(xmConfig, "/root/server/exposureUrl"));
            editor.putString("clickUrl",getConfigValue(xmConfig, "/root/server/clickUrl"));
            editor.putString("mindUrl",getConfigValue(xmConfig, "/root/server/mindUrl"));
            editor.putString("lviewUrl",getConfigValue(xmConfig,"/root/server/lviewUrl"));
            editor.putString("monitorUrl",getConfigValue(xmConfig,"/root/server/monitorUrl"));

            editor.putString("splashAdInterval",getConfigValue(xmConfig,"/root/controller/splashAdInterval"));
            editor.putString("channelAdInterval",getConfigValue(xmConfig,"/root/controller/channelAdInterval"));
            editor.putString("monitorInterval",getConfigValue(xmConfig,"/root/controller/monitorInterval"));
            editor.putString("wwanRequestTimeout",getConfigValue(xmConfig,"/root/controller/wwanRequestTimeout"));
            editor.putString("cacheExpiredTime",getConfigValue(xmConfig,"/root/controller/cacheExpiredTime"));
            editor.putString("splashDeviceLevel",getConfigValue(xmConfig,"/root/controller/deviceLevel"));
            editor.putString("splashDefn",getConfigValue(xmConfig,"/root/controller/defn"));
            editor.putString("h5_resource", getConfigValue(xmConfig, "/root/controller/h5_resource"));

            // Each report node becomes one channel-to-adType entry; nodes lacking either value are
            // skipped, and a repeated channel overwrites the earlier one, so the last wins.
            ArrayList<Node> monitoringRangesNode = XmlUtils.getNodes(xmConfig,
                    "/root/controller/monitoringRange/report[*]");
            JSONObject monitoringRangJson = new JSONObject();
            for (Node node : monitoringRangesNode) {
                String channel = XmlUtils.getValue(node, "report/channel");
                String adType = XmlUtils.getValue(node, "report/adType");
                if (channel != null && adType != null) {
                    monitoringRangJson.put(channel, adType);
                }
            }
            editor.putString("monitoringRange", monitoringRangJson.toString());

            // Items are joined with ";" and the trailing separator is removed, so "a", "b" gives
            // "a;b"; with no items an empty string is stored. loadOfflineRules splits on the same
            // character.
            ArrayList<String> strategyValues = XmlUtils.getValues((Node) xmConfig, "/root/controller/offlineCpdStrategy/item[*]");
            StringBuilder builder = new StringBuilder();
            if(!AdUtils.isEmpty(strategyValues)) {
                for(String value : strategyValues) {
                    builder.append(value).append(";");
                }
                builder.deleteCharAt(builder.length() - 1);
            }
            editor.putString("offline_cpd_rule", builder.toString());

        } catch (Exception e) {
            // On any failure the edits are dropped by returning before commit and loadConfig, so
            // the fields and storage keep their earlier values, and the error is reported with the
            // current configValue.
            AdLog.d("AdConfig", "updateSharedPreferences throws Exception: "
                    + e.getMessage());
            PingHelper.reportSoidError(configValue, 402);
            return;
        }
        // commit writes synchronously; the reload that follows is the step that moves the new
        // strings into the typed fields.
        editor.commit();
        loadConfig();
    }

    /**
     * Returns XmlUtils.getValue as is, which may be null, except for the three listed paths, where
     * a missing value throws so that saveConfig aborts.
     */
    private String getConfigValue(Document xmConfig, String path){
        String value = XmlUtils.getValue(xmConfig, path);
        if (( "/root/config/expiredtime".equals(path) || "/root/controller/ad".equals(path) || "/root/server/config".equals(path)) && value == null) {
            throw new NullPointerException(path+" is null");
        }
        return value;
    }

    /**
     * Reads every stored string into its field, with fallbacks matching the declared defaults.
     * Ends by rebuilding the offline rules. Runs once at construction and again after each
     * successful saveConfig.
     */
    private void loadConfig() {
        // Unlike the others this has a null fallback, so when the key is absent isNumeric fails
        // and pvType keeps its current value.
        String pt = prefs.getString("pv_type", null);
        String impressionCountStr = prefs.getString("impressionCount", "10");
        String impressionRatioStr = prefs.getString("impressionRatio", "50");
        String impressionUnitStr = prefs.getString("impressionUnit", "100");
        String adFreeIntervalStr = prefs.getString("adFreeInterval", "600");
        String adStr = prefs.getString("ad", "true");
        String clickStr = prefs.getString("click", "true");
        String cacheStr = prefs.getString("cache", "false");
        String skipStr = prefs.getString("skip", "true");
        String showTimeStr = prefs.getString("showtime", "1");
        String reportStr = prefs.getString("report", "100");
        String frequencyStr = prefs.getString("frequency", "0");
        String durationStr = prefs.getString("duration", "180");
        String expiredtimeStr = prefs.getString("expiredtime", "7200");
        String totalTimeoutStr = prefs.getString("totaltimeout", "3");
        String perTimeoutStr = prefs.getString("pertimeout", "1.0");
        String videoCacheExpiredTime = prefs.getString("videoCacheExpiredTime", "21");
        String maxVideoCacheCountStr = prefs.getString("maxVideoCacheCount", "30");


        skipAdText = prefs.getString("skipAdText", "");

        adId = prefs.getString("adid", adIdUrlDefault);
        oid = prefs.getString("oid", oidUrlDefault);
        mediaHls = prefs.getString("mediahls", mediaHlsUrlDefault);
        logUrl = prefs.getString("log", logUrlDefault);
        configUrl = prefs.getString("config", configUrlDefault);
        freqUrl = prefs.getString("freqUrl", freqUrlDefault);
        mmaConfigUrl = prefs.getString("mmaconfig", mmaConfigUrlDefault);
        exceptionUrl = prefs.getString("exceptionurl", exceptionUrlDefault);
        clientVer = prefs.getString("clientVer", "1.0");
        encryptVer = prefs.getString("encryptVer", "1.0");
        String platformStr = prefs.getString("platform", "10303");
        String magicNumStr = prefs.getString("magicNum", "12345");
        updateTime = prefs.getLong("updateTime", 0L);
        adPlayTime = prefs.getLong("adplayTime", 0L);
        String lviewAdaptorStr = prefs.getString("enableLviewAdaptor", "1");
        // Non-numeric text leaves lviewAdaptor at its earlier value.
        if(AdUtils.isNumeric(lviewAdaptorStr)) {
            lviewAdaptor = Integer.parseInt(lviewAdaptorStr);
        }

        // These flags default to true and use equalsIgnoreCase, so a stored "TRUE" enables them
        // and any other text, such as "1", disables them.
        useMma = "true".equalsIgnoreCase(prefs.getString("usemma","true"));
        useWebp = "true".equalsIgnoreCase(prefs.getString("usewebp","true"));
        enableWc = "true".equalsIgnoreCase(prefs.getString("enablewc", "true"));
        enableWi = "true".equalsIgnoreCase(prefs.getString("enablewi","true"));
        // These two default to false and use exact equals, so only the lowercase "true" turns them
        // on.
        useDownloaderSdk = "true".equals(prefs.getString("usedownloaderSDK", "false"));
        allNetworkAd = "true".equals(prefs.getString("allNetworkAd", "false"));
        // Only the exact string "1" gives 1; anything else, including "2", gives 0.
        downloadSetting = "1".equals(prefs.getString("downloadSetting", "0")) ? 1 : 0;
        enableVideoCache = "true".equalsIgnoreCase(prefs.getString("enableVideoCache", "true"));
        cellularOfflineEnabled = "true".equalsIgnoreCase(prefs.getString("enableCellularOffline", "true"));
        useLandingActivity = "true".equalsIgnoreCase(prefs.getString("useLandingActivity", "true"));

        // Reset to true before the checks below so that a reload can re-enable a flag after the
        // server stops sending "false"; only the exact lowercase "false" turns one off.
        skipEnabled=true;
        cacheEnabled=true;
        clickEnabled=true;
        adEnabled=true;
        // pvType takes only 0 or 1: "1" stays 1, "2" becomes 0, and non-numeric text keeps the
        // current value.
        if (AdUtils.isNumeric(pt)) {
            pvType = Integer.parseInt(pt);
            if(pvType != 0x1) {
                pvType = 0;
            }
        }

        // Out-of-range values are ignored rather than clamped: impressionRatio accepts 1 to 100,
        // so "0" or "150" keeps the earlier value, impressionUnit must be positive and
        // impressionCount non-negative.
        try{
            if(AdUtils.isNumeric(impressionCountStr)){
                final int count = Integer.parseInt(impressionCountStr);
                if(count >= 0)
                    impressionCount = count;
            }
            if(AdUtils.isNumeric(impressionRatioStr)){
                final int ratio = Integer.parseInt(impressionRatioStr);
                if(ratio > 0 && ratio <= 100)
                    impressionRatio = ratio;
            }
            if(AdUtils.isNumeric(impressionUnitStr)){
                final int unit = Integer.parseInt(impressionUnitStr);
                if(unit > 0)
                    impressionUnit = unit;
            }

        }catch (Exception e){
            AdLog.v("AdConfig", Log.getStackTraceString(e));
        }

        // A parse failure here is swallowed and leaves adFreeInterval unchanged.
        if(AdUtils.isNumeric(adFreeIntervalStr)) {
            try {
                adFreeInterval = Integer.parseInt(adFreeIntervalStr);
            } catch(Exception e) {
            }
        }

        // The comparison is case-sensitive, so "False" leaves ads enabled.
        if (adStr.equals("false")) {
            adEnabled = false;
        }

        if (clickStr.equals("false")) {
            clickEnabled = false;
        }

        if (cacheStr.equals("false")) {
            cacheEnabled = false;
        }

        if (skipStr.equals("false")) {
            skipEnabled = false;
        }
        // From here each numeric string replaces its field, and non-numeric text keeps the field's
        // earlier value.
        if (AdUtils.isNumeric(showTimeStr)) {
            showTime = Integer.parseInt(showTimeStr);
        }

        if (AdUtils.isNumeric(reportStr)) {
            reportLimit = Integer.parseInt(reportStr);
        }

        if (AdUtils.isNumeric(frequencyStr)) {
            frequency = Integer.parseInt(frequencyStr);
        }

        if (AdUtils.isNumeric(durationStr)) {
            duration = Integer.parseInt(durationStr);
        }

        if (AdUtils.isNumeric(expiredtimeStr)) {
            expiredTime = Integer.parseInt(expiredtimeStr);
        }

        if (AdUtils.isNumeric(totalTimeoutStr)) {
            totalTimeout = Integer.parseInt(totalTimeoutStr);
        }

        if (AdUtils.isNumeric(platformStr)) {
            platform = Integer.parseInt(platformStr);
        }

        if (AdUtils.isNumeric(magicNumStr)) {
            magicNum = Integer.parseInt(magicNumStr);
        }
        if(AdUtils.isNumeric(videoCacheExpiredTime)){
            lviewLimit = Integer.parseInt(videoCacheExpiredTime);
        }
        if(AdUtils.isNumeric(maxVideoCacheCountStr)){
            maxVideoCacheCount = Integer.parseInt(maxVideoCacheCountStr);
        }

        try {
            // Any text Float.parseFloat rejects falls back to 1.0: "0.5" gives 0.5, "abc" gives
            // 1.0.
            perTimeoutRatio = Float.parseFloat(perTimeoutStr);
        } catch (NumberFormatException e) {
            perTimeoutRatio = Float.parseFloat("1.0");
        }

        // Any stored value other than the exact "false" turns fullScreen on; the key matches the
        // one saveConfig writes.
        if (prefs.getString("fullsreen", "false").equals("false")) {
            fullScreen = false;
        } else {
            fullScreen = true;
        }

        // Same rule as fullScreen: any value other than the exact "false" marks a test user.
        if (prefs.getString("testuser", "false").equals("false")) {
            testUser = false;
        } else {
            testUser = true;
        }

        // URLs are taken as stored, without checking; updateurl alone was checked when saveConfig
        // wrote it.
        feedback = prefs.getString("feedback", confstatUrlDefault);
        updateUrl = prefs.getString("updateurl", updateUrlDefault);
        secClickUrl = prefs.getString("secclick", secClickUrlDefault);

        // Read back from the key that setVersion writes.
        version = prefs.getString("version", "");
        templateUrl = prefs.getString("template", "http://b.static.example/");

        String trueViewAllowedStr = prefs.getString("trueViewAllowed", String.valueOf(false));
        String trueViewSkipPosStr = prefs.getString("trueViewSkipPos", String.valueOf(5));
        String trueViewThresholdStr = prefs.getString("trueViewThreshold", String.valueOf(180));

        // Only "true", in any case, enables it; the numeric settings after it keep their earlier
        // values on non-numeric text.
        trueViewAllowed = "true".equalsIgnoreCase(trueViewAllowedStr);
        if(AdUtils.isNumeric(trueViewSkipPosStr)) {
            trueViewSkipPos = Integer.parseInt(trueViewSkipPosStr);
        }
        if(AdUtils.isNumeric(trueViewThresholdStr)) {
            trueViewThreshold = Integer.parseInt(trueViewThresholdStr);
        }

        adSelectorEnabled = "true".equalsIgnoreCase(prefs.getString("adSelectorEnabled", String.valueOf(false)));
        String adSelectorDurationStr = prefs.getString("adSelectorDuration", String.valueOf(5));
        if(AdUtils.isNumeric(adSelectorDurationStr)) {
            adSelectorDuration = Integer.parseInt(adSelectorDurationStr);
        }
        adSelectorCaption = prefs.getString("adSelectorCaption", "选择喜欢的广告播放吧");

        exposureUrl=prefs.getString("exposureUrl",exposureUrlDefault);
        clickUrl=prefs.getString("clickUrl",clickUrlDefault);
        mindUrl=prefs.getString("mindUrl",mindUrlDefault);
        lviewUrl=prefs.getString("lviewUrl",lviewUrlDefault);
        monitorUrl=prefs.getString("monitorUrl",monitorUrlDefault);
        splashDefn = prefs.getString("splashDefn", "shd");

        String splashAdIntervalStr = prefs.getString("splashAdInterval", "600");
        String channelAdIntervalStr = prefs.getString("channelAdInterval", "600");
        String monitorIntervalStr = prefs.getString("monitorInterval", "180");
        String wwanRequestTimeoutStr =prefs.getString("wwanRequestTimeout", "30");
        String cacheExpiredTimeStr=prefs.getString("cacheExpiredTime", "7");
        String splashDeviceLevelStr=prefs.getString("splashDeviceLevel", "21");

        if(AdUtils.isNumeric(splashAdIntervalStr)) {
            splashAdInterval = Integer.parseInt(splashAdIntervalStr);
        }
        if(AdUtils.isNumeric(channelAdIntervalStr)) {
            channelAdInterval = Integer.parseInt(channelAdIntervalStr);
        }
        if(AdUtils.isNumeric(monitorIntervalStr)) {
            monitorInterval = Integer.parseInt(monitorIntervalStr);
        }
        if(AdUtils.isNumeric(wwanRequestTimeoutStr)) {
            wwanRequestTimeout = Integer.parseInt(wwanRequestTimeoutStr);
        }
        if(AdUtils.isNumeric(cacheExpiredTimeStr)) {
            cacheExpiredTime = Integer.parseInt(cacheExpiredTimeStr);
        }
        if(AdUtils.isNumeric(splashDeviceLevelStr)) {
            splashDeviceLevel = Integer.parseInt(splashDeviceLevelStr);
        }

        // The fallback JSON applies only when nothing is stored; parsed key by key below, it gives
        // "channel" to ["100101"] and "adType" to ["focus"].
        String monitoringRangeStr = prefs.getString("monitoringRange", "{\"channel\":\"100101\", \"adType\":\"focus\"}"); // default focus ad
        // A fresh map rather than a clear, so a map obtained earlier from getMonitoringRanges
        // keeps its old contents.
        monitoringRanges = new HashMap<String, ArrayList<String>>();

        // One try covers both parses, so malformed h5 data skips the monitoring-range fill and
        // leaves monitoringRanges empty, while h5Resources keeps whatever entries were added
        // before the failure.
        try {
            h5Resources.clear();
            String h5_resource_value = prefs.getString("h5_resource", "");
            if (!TextUtils.isEmpty(h5_resource_value)) {
                // The stored value is URL-decoded as UTF-8 and then parsed as a JSON array of
                // objects carrying "regex" and "url" strings.
                JSONArray jarray = new JSONArray(URLDecoder.decode(h5_resource_value, "UTF-8"));
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jobj = jarray.getJSONObject(i);
                    String key = jobj.getString("regex");
                    String value = jobj.getString("url");
                    // Entries with an empty regex or url are skipped; a repeated regex overwrites
                    // the earlier url.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        h5Resources.put(key, value);
                    }
                }
            }
            JSONObject monitoringRangeJson = new JSONObject(monitoringRangeStr);
            Iterator<String> iterator = monitoringRangeJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Each value is split on commas, so "focus,banner" stores ["focus", "banner"]
                // under its key.
                String[] channelStrs = monitoringRangeJson.getString(key).split(
                        ",");
                if (channelStrs.length > 0) {
                    ArrayList<String> channels = new ArrayList<String>(
                            Arrays.asList(channelStrs));
                    monitoringRanges.put(key, channels);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs at the end of every load, so the rule list always matches the stored
        // "offline_cpd_rule" string.
        loadOfflineRules();
    }

    /**
     * Keeps one list object for the instance's life, clearing it and refilling it from the
     * ";"-joined string that saveConfig stored.
     */
    private void loadOfflineRules() {
        if(offlineRules != null) {
            offlineRules.clear();
        }
        if(offlineRules == null) {
            offlineRules = new ArrayList<OfflineRule>();
        }
        String rulesValue = prefs.getString("offline_cpd_rule", null);
        if(rulesValue != null) {
            // Each piece goes to OfflineRule.parse, and pieces that yield null are dropped.
            String[] rules = rulesValue.split(";");
            if(AdUtils.isEmpty(rules)) {
                return ;
            }
            for(String rule : rules) {
                if(rule != null) {
                    OfflineRule item = OfflineRule.parse(rule);
                    if(item != null) {
                        offlineRules.add(item);
                    }
                }
            }
            AdLog.d("AdConfig", "offlineRules: " + offlineRules);
        }

        // When the key is absent or no piece parsed, the list falls back to
        // OfflineRule.defaultRules.
        if(AdUtils.isEmpty(offlineRules)) {
            offlineRules.addAll(OfflineRule.defaultRules());
        }
    }


    public int getPvType() {
        return pvType;
    }

    public int getImpressionCount() {
        return impressionCount;
    }

    public int getImpressionRatio() {
        return impressionRatio;
    }

    public int getImpressionUnit() {
        return impressionUnit;
    }

    public int getAdFreeInterval() {
        return adFreeInterval;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public boolean isClickEnabled() {
        return clickEnabled;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isSkipEnabled() {
        return skipEnabled;
    }

    public String getSkipAdText() {
        return skipAdText;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isTestUser() {
        return testUser;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getReportLimit() {
        return reportLimit;
    }

    public int getFrequency() {
        return frequency;
    }
    public int getLviewAdaptor(){
        return lviewAdaptor;
    }

    public String getAdId() {
        return adId;
    }

    public String getOid() {
        return oid;
    }

    public String getMediaHls() {
        return mediaHls;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getAdPlayTime() {
        return adPlayTime;
    }

    public String getFeedback() {
        return feedback;
    }

    public int getDuration() {
        return duration;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    public String getVersion() {
        return version;
    }

    public String getSecClickUrl() {
        return secClickUrl;
    }


    public float getPerTimeoutRatio() {
        return perTimeoutRatio;
    }

    public int getTotalTimeout() {
        return totalTimeout;
    }


    public String getTemplateUrl(){
        return templateUrl;
    }

    /**
     * Persists the current time under "adplayTime", so the value survives restarts and is read
     * back by loadConfig.
     */
    public void updateAdPlayTime() {
        adPlayTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("adplayTime", adPlayTime);
        editor.commit();
    }

    public String getMmaConfigUrl() {
        return mmaConfigUrl;
    }

    public boolean isUseMma() {
        return useMma;
    }

    public boolean isUseWebp(){return useWebp;}

    public boolean isUseLandingActivity(){return useLandingActivity;}

    public boolean isEnableWc() {
        return enableWc;
    }

    public boolean isEnableWi() {
        return enableWi;
    }

    /** 1 prefers the web page over the APK for app ads. */
    public int getDownloadSetting() {
        return downloadSetting;
    }

    public boolean isUseDownloaderSdk(){
        return useDownloaderSdk;
    }

    public boolean isAllNetworkAd() {
        return allNetworkAd;
    }

    /**
     * Updates the field and the stored "version" key in one step, with a synchronous commit.
     */
    public void setVersion(String version) {
        this.version = version;
        putPref("version", version);
    }

    /**
     * The field is kept so a later saveConfig failure can report it with error code 402.
     */
    public void setConfigValue(String configValue) {
        this.configValue = configValue;
        putPref("", configValue);
    }

    /**
     * Each call opens its own editor and commits synchronously on the calling thread.
     */
    private void putPref(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public boolean isTrueViewAllowed() {
        return trueViewAllowed;
    }

    public int getTrueViewSkipPos() {
        return trueViewSkipPos;
    }

    public int getTrueViewThreshold() {
        return trueViewThreshold;
    }

    public boolean isAdSelectorEnabled() {
        return adSelectorEnabled;
    }

    public int getAdSelectorDuration() {
        return adSelectorDuration;
    }

    public String getAdSelectorCaption() {
        return adSelectorCaption;
    }

    public int getCacheExpiredTime() {
        return cacheExpiredTime;
    }

    public int getSplashAdInterval(){
        return splashAdInterval;
    }

    public int getChannelAdInterval(){
        return channelAdInterval;
    }

    public int getMonitorInterval(){
        return monitorInterval;
    }

    public int getWwanRequestTimeout(){
        return wwanRequestTimeout;
    }

    public String getExceptionUrl(){
        return exceptionUrl;
    }

    public String getMindUrl() {
        return mindUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public boolean isCellularOfflineEnabled() {
        return cellularOfflineEnabled;
    }

    public String getExposureUrl(){
        return exposureUrl;
    }

    public String getLviewUrl(){ return lviewUrl;}

    public String getMonitorUrl(){return monitorUrl;}

    /**
     * Returns the live map; the next loadConfig replaces it with a new map rather than changing
     * this one.
     */
    public HashMap<String, ArrayList<String>> getMonitoringRanges(){return  monitoringRanges;}

    public boolean isVideoCacheEnabled() {
        return enableVideoCache;
    }

    public String getSplashDefn(){
        return splashDefn;
    }

    /**
     * Returns the live map, which loadConfig clears and refills in place.
     */
    public HashMap<String, String> getH5Resources() {
        return h5Resources;
    }

    public int getSplashDeviceLevel() {
        return splashDeviceLevel;
    }

    /**
     * Chain ends in startUpdate(false, false): refresh only if expired, with no MMA update
     * afterwards.
     */
    public void requestDefaultUpdate() {
        requestUpdate(false);
    }

    public void requestUpdate(boolean force) {
        startUpdate(force, false);
    }

    /**
     * Works out three flags, whether to refresh the config and whether to update MMA before or
     * after, and passes them to a ConfigUpdateTask run on its own thread.
     */
    public void startUpdate(boolean force, boolean isShowActivity) {

        boolean preUpdateMma = false;
        // MMA is updated first when an ad activity is being shown or when AdConfig2 reports
        // isOperatingClosed.
        if(isShowActivity || AdConfig2.getInstance().isOperatingClosed()) {
            preUpdateMma = true;
        }

        // without force, the config is only refreshed once it has expired
        boolean updateConfig = true;
        if(!force) {
            // Example: expiredTime 7200 gives 7,200,000 ms, so a config saved 7,300 seconds ago is
            // refreshed and one saved an hour ago is not.
            final long interval = getExpiredTime() * 1000;
            if(System.currentTimeMillis() - getUpdateTime() >= interval) {
                updateConfig = true;
            }else {
                updateConfig = false;
            }
        }

        final boolean preUpdateConfig = updateConfig;
        final boolean postUpdateMma = isShowActivity;

        // postUpdateMma equals isShowActivity, so on the show-activity path MMA is flagged both
        // before and after the config step.
        ConfigUpdateTask task = new ConfigUpdateTask(this, preUpdateConfig, preUpdateMma, postUpdateMma);
        try{
            // A new thread per call; any Throwable from creating or starting it is reported and
            // then swallowed.
            new Thread(task).start();
        }catch(Throwable e) {
            PingHelper.reportException(e, "update AdConfig");
        }
    }

    /**
     * Runs only when asked and an MMA config URL is known; any Throwable from MmaSdk init is
     * reported rather than thrown to the caller.
     */
    void updateMma(boolean preUpdate) {
        if(preUpdate && !TextUtils.isEmpty(mmaConfigUrl)) {
            try {
                MmaSdk.getInstance().init(AdUtils.CONTEXT, mmaConfigUrl);
            } catch (Throwable e) {
                PingHelper.reportException(e, "update mma");
            }
        }
    }

    /**
     * Returns the first rule in list order whose bounds cover the duration converted to minutes,
     * or null when none matches.
     */
    public OfflineRule findOfflineRule(int duration) {
        // Iterates over a copy, so a loadOfflineRules that clears and refills offlineRules does
        // not change the list during the loop.
        final ArrayList<OfflineRule> rules = new ArrayList<OfflineRule>(offlineRules);
        if(!AdUtils.isEmpty(rules)) {
            // Converts to minutes: a duration of 150 gives 2.5.
            final float val = duration / 60.f;
            for(OfflineRule r : rules) {
                if(r == null)
                    continue;
                // A rule matches when getMaxValue() is strictly above the value and getMaxCount()
                // is at or below it; with 2.5, a rule reporting 2 and 5 matches, one reporting 3
                // and 5 does not.
                if(r.getMaxValue() > val && r.getMaxCount() <= val) {
                    return r;
                }
            }
        }
        return null;
    }
}

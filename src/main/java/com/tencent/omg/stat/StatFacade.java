/*
 * Wraps the statistics service so each tracking call first fixes the report URL.
 * configureReportUrl must run before each StatService call; it picks a URL from the app key once
 * and reuses it after that. When StatSettings has debug on, resume and pause also send a guid
 * report for the stats mid, and custom events gain an omaid property from the guid manager. Guid
 * lookup errors are swallowed so tracking goes on.
 */
package com.tencent.omg.stat;

import android.content.Context;

import com.tencent.oma.push.guid.GuidManager;
import com.tencent.oma.push.guid.GuidSdkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.tencent.stat.StatSpecifyReportedInfo;

import java.util.Properties;

public class StatFacade {

    /**
     * Null means no URL is chosen yet; once set by setReportUrl or configureReportUrl it is kept
     * and passed to StatConfig on every call.
     */
    private static volatile String reportUrl;

    static {
        reportUrl = null;
    }

    /**
     * 设置统计url（测试环境），先于默认设置
     */
    public static void setReportUrl(String url) {
        reportUrl = url;
    }

    /**
     * 统计url设置，默认是正式环境
     *
     * @param context
     */
    private static synchronized void configureReportUrl(Context context) {
        // Synchronized so two first calls cannot both choose the URL; the app key is read only
        // while no URL is set.
        if (reportUrl == null) {
            final String appkey = StatConfig.getAppKey(context);

            if (appkey == null || appkey.isEmpty()) {
                // Any tracking method throws here if no app key is configured and no URL was set
                // explicitly.
                throw new RuntimeException("appkey is null");
            }

            // Two specific keys get one endpoint, a third gets another, and every other key gets
            // the default.
            if (appkey.equals("YOUR_APP_KEY_1") || appkey.equals("YOUR_APP_KEY_2")) {
                reportUrl = "http://stats-alt.example:80/mstat/report";
            } else if (appkey.equals("YOUR_APP_KEY_3")) {
                reportUrl = "http://stats-test.example:80/mstat/report";
            } else {
                reportUrl = "http://stats.example:80/mstat/report";
            }
        }

        StatConfig.setStatReportUrl(reportUrl);
    }

    public static void trackResume(Context context) {
        configureReportUrl(context);
        StatService.onResume(context);
        if (StatSettings.isDebugEnabled()) {
            try {
                String omaID = getOmaId(context);
                // A guid of "0" skips the report, and a lookup error ends the debug step without
                // reporting.
                if (!omaID.equals("0")) {
                    final GuidManager manager = GuidManager.getInstance();
                    GuidManager.enableWdkAppKey();
                    manager.report(context, StatConfig.getMid(context), null, null);
                }
            } catch (GuidSdkException e) {
                // guid lookup failures are ignored
            }
        }
    }

    public static void trackPause(Context context) {
        configureReportUrl(context);
        StatService.onPause(context);
        if (StatSettings.isDebugEnabled()) {
            final GuidManager manager = GuidManager.getInstance();
            GuidManager.enableWdkAppKey();
            manager.report(context, StatConfig.getMid(context), null, null);
        }
    }

    private static void attachOmaId(Context context, Properties properties) {
        if (StatSettings.isDebugEnabled()) {

            configureReportUrl(context);

            final GuidManager manager = GuidManager.getInstance();
            String omaid = null;
            try {
                omaid = manager.getGuid(context);
            } catch (GuidSdkException e) {
                // guid lookup failures are ignored
            }

            // omaid is added only for a non-null guid other than "0" and a non-null properties
            // object, and it changes the caller's object in place.
            if (omaid != null && !omaid.equals("0") && properties != null) {
                properties.put("omaid", omaid);
            }
        }
    }

    public static void trackEvent(Context context, String event, Properties properties) {
        configureReportUrl(context);
        attachOmaId(context, properties);
        StatService.trackCustomKVEvent(context, event, properties);
    }

    public static void trackEvent(Context context, String event, Properties properties, StatSpecifyReportedInfo info) {
        configureReportUrl(context);
        attachOmaId(context, properties);
        StatService.trackCustomKVEvent(context, event, properties, info);
    }

    public static void startNewSession(Context context) {
        configureReportUrl(context);
        StatService.startNewSession(context);
    }

    /* 查询OMAID的接口*/
    public static String getOmaId(Context context) throws GuidSdkException{
        final GuidManager manager = GuidManager.getInstance();
        GuidManager.enableWdkAppKey();
        return manager.getGuid(context);
    }
}

/*
 * Static helpers the watch scheduler uses to launch the native watch executable, decide whether it
 * must be restarted after an app update, pick and remember the browser to launch, and build the
 * survey and report strings passed to it. Version checks go through VersionStore's file, the last
 * sent browser through app shared preferences. Both URL builders append
 * WatchParams.buildQueryParams to a fixed base.
 */
package com.tencent.qqlive.ona.uninstall;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.AppLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class UninstallHelper {

    public static String SURVEY_URL = "http://m.video-app.example/about/uninstall_survey.html";
    public static String REPORT_URL = "http://report.video-app.example/kvcollect";
    private static String DISPLAY_BROWSER_KEY = "uninstall_display_browser";

    /**
     * Strips the scheme through the first // and everything from the next slash on; for REPORT_URL
     * this leaves report.video-app.example, computed once at class load.
     */
    public static String REPORT_HOST = REPORT_URL.replaceFirst(".*//", "").replaceFirst("/.*", ""); // 从上报地址中截取host

    /**
     * 启动监控进程
     *
     * @return 启动进程的Process对象
     */
    public static Process startWatchProcess() {
        try {
            String lib = getWatchFilePath();
            if (lib != null) {
                AppLog.verbose("uninstall","<java> startWatch path = "+lib);
                // Runs the .so file directly as an executable; the returned Process is the
                // caller's to wait on. Any Throwable, such as a file that cannot be executed, is
                // logged and gives null.
                return Runtime.getRuntime().exec(lib);
            } else {
                AppLog.error("uninstall","<java> startWatch watch file may not exists !!!");
            }
        } catch (Throwable e) {
            AppLog.error("uninstall", e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * 保存的版本号为0或与程序的版本号不一致时返回true
     *
     * @return
     */
    public static boolean needsWatchRestart() {
        int savedVersion = VersionStore.readVersionCode();
        int currentVersion = VersionStore.getAppVersionCode();
        // True when no version was saved (missing or unreadable file gives 0) or when the saved
        // and installed versions differ.
        return savedVersion == 0 || savedVersion != currentVersion;
    }

    /**
     * 保存当前版本号
     */
    public static void saveCurrentVersion() {
        VersionStore.writeVersionCode(VersionStore.getAppVersionCode());
    }

    /**
     * 获取最优先的浏览器类
     *
     * @return
     */
    public static BrowserInfo getDefaultBrowser() {
        BrowserInfo browser = null;
        List<BrowserInfo> browsers = BrowserInfo.queryBrowsers();
        if (browsers != null && browsers.size() > 0) {
            // Index 0 is the preferred browser because queryBrowsers puts built-in browsers first;
            // null when none resolves.
            browser = browsers.get(0);
        }
        return browser;
    }

    /**
     * 保存最近一次显示的浏览器包名返回
     *
     * @param packageName 浏览器包名
     */
    public static void setDisplayBrowser(String packageName) {
        // apply writes asynchronously: a read right after sees the new value in memory, but it may
        // not yet be on disk.
        AppUtils.getAppSharedPreferences().edit().putString(DISPLAY_BROWSER_KEY, packageName).apply();
    }

    /**
     * 获取浏览器包名
     *
     * @return
     */
    public static String getDisplayBrowser() {
        return AppUtils.getAppSharedPreferences().getString(DISPLAY_BROWSER_KEY, "");
    }

    /**
     * 浏览器包名是否变化
     *
     * @param packageName 当前浏览器包名
     * @return 是否变化
     */
    public static boolean isBrowserChanged(String packageName) {
        String displayBrowser = UninstallHelper.getDisplayBrowser();
        // An unset value (empty default) counts as changed; packageName must not be null, since
        // equals is called on it.
        return TextUtils.isEmpty(displayBrowser) || !packageName.equals(displayBrowser);
    }

    /**
     * 获取问卷调查地址
     *
     * @return
     */
    public static String getSurveyUrl() {
        // buildQueryParams starts with ?, so the result is the survey page followed by its query
        // string.
        return UninstallHelper.SURVEY_URL + WatchParams.buildQueryParams().toString();
    }

    /**
     * Btrace 监测host
     *
     * @return
     */
    public static String getReportHost() {
        return UninstallHelper.REPORT_HOST;
    }

    /**
     * 获取上报路径及参数，末尾附带随机数
     *
     * @return
     */
    public static String getReportUrl() {
        StringBuilder builder = new StringBuilder();
        // Keeps only the part after the host, here /kvcollect, because the host is passed to the
        // watcher separately.
        builder.append(UninstallHelper.REPORT_URL.substring(UninstallHelper.REPORT_URL.indexOf(UninstallHelper.REPORT_HOST) + UninstallHelper.REPORT_HOST.length()));
        // The random _dc value makes each report URL different.
        builder.append(WatchParams.buildQueryParams().toString()).append("&reportfrom=app").append("&_dc=").append(Math.random());
        return builder.toString();
    }

    /**
     * 获取libvideowatch.so的路径
     *
     * @return
     */
    public static String getWatchFilePath() {
        String nativeLibraryRootPath = null;
        // nativeLibraryDir is read by reflection from API 9 on; if that is unavailable or fails,
        // dataDir/lib is used instead.
        if (Build.VERSION.SDK_INT >= 9) {
            ApplicationInfo info = QQLiveApplication.getAppContext().getApplicationInfo();
            try {
                Field field = ApplicationInfo.class.getField("nativeLibraryDir");
                if (field != null) {
                    nativeLibraryRootPath = (String) field.get(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (nativeLibraryRootPath == null) {
            nativeLibraryRootPath = QQLiveApplication.getAppContext().getApplicationInfo().dataDir + "/lib";
        }
        String lib = nativeLibraryRootPath + File.separator + "libvideowatch.so";
        File file = new File(lib);
        // Null tells startWatchProcess that there is nothing to run.
        if (!file.exists()) {
            lib = null;
        }
        return lib;
    }
}

/*
 * Finds installed activities that can open the survey web page and records each as a package and
 * activity pair, so the watch process can be told which browser to launch. queryBrowsers asks the
 * PackageManager for ACTION_VIEW plus BROWSABLE handlers of SURVEY_URL and drops disabled,
 * force-stopped and ignored packages. It moves system browsers, updated system browsers and one
 * explicitly named package to the front. Callers such as getDefaultBrowser take element 0 as the
 * preferred choice.
 */
package com.tencent.qqlive.ona.uninstall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.tencent.qqlive.ona.base.QQLiveApplication;

import java.util.ArrayList;
import java.util.List;

public class BrowserInfo {

    public String packageName; // 活动包名
    public String activityName; // 活动界面名

    /**
     * Packages never offered as a browser even when they resolve the survey URL; matched by exact
     * package name.
     */
    private static List<String> IGNORED_PACKAGES = new ArrayList<String>();
    static {
        IGNORED_PACKAGES.add("com.taobao.browser");
        IGNORED_PACKAGES.add("com.snda.wifilocating");
    }

    public BrowserInfo() {
    }

    public BrowserInfo(String packageName, String activityName) {
        this.packageName = packageName;
        this.activityName = activityName;
    }

    public static List<BrowserInfo> queryBrowsers() {
        List<BrowserInfo> browsers = new ArrayList<BrowserInfo>();
        Context context = QQLiveApplication.getAppContext();
        PackageManager pm = context.getPackageManager();
        Intent testIntent = new Intent();
        testIntent.setAction(Intent.ACTION_VIEW);
        testIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        testIntent.setData(Uri.parse(UninstallHelper.SURVEY_URL));
        // Flags 0 applies no extra filtering; when nothing resolves, the loop is skipped and an
        // empty list is returned.
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(testIntent, 0);
        for (ResolveInfo ri : resolveInfoList) {
            ApplicationInfo ai = ri.activityInfo.applicationInfo;
            boolean isStopped = false;
            // FLAG_STOPPED exists from API 12; on older releases every app counts as not stopped.
            if (Build.VERSION.SDK_INT >= 12) {
                isStopped = (ai.flags & ApplicationInfo.FLAG_STOPPED) != 0;
            }
            if (ai.enabled && !isStopped && !BrowserInfo.IGNORED_PACKAGES.contains(ai.packageName)) {
                BrowserInfo browser = new BrowserInfo(ai.packageName, ri.activityInfo.name);
                if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                        || (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
                        || ai.packageName.equals("com.tencent.mtt")) {
                    // Each built-in browser is inserted at index 0, so with two built-ins the one
                    // found last ends up first, ahead of all third-party browsers.
                    browsers.add(0, browser); // 内置浏览器放在最前面
                } else {
                    browsers.add(browser);
                }
            }
        }
        return browsers;
    }
}

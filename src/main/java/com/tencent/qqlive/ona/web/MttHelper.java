/*
 * Static helpers for handing work to the com.tencent.mtt package: checking that it is installed,
 * launching the system installer for a local APK, and opening a URL in that package. The icon and
 * download URLs are read from AppConfig once, when the class loads, with built-in fallbacks.
 */
package com.tencent.qqlive.ona.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;

public class MttHelper {
    public static String mttIconUrl = AppConfig.getConfig("mtt_icon_url", "https://ss0.baidu.com/6ONWsjip0QIZ8tyhnq/it/u=928480464,953125549&fm=58");
    public static String mttDownloadUrl = AppConfig.getConfig("mtt_download_url", "http://mdc.html5.videoapp.example/d/directdown.jsp?channel_id=10388");

    public static boolean isMttInstalled(Context context) {
        // Counts as installed only when isAppInstall returns a value greater than 1.
        return AppUtils.isAppInstall(context, "com.tencent.mtt") > 1;
    }

    public static void installApk(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Nothing is started while no activity is on the stack, even though the intent goes
        // through the application context.
        if (ActivityStack.getCurrentActivity() == null) return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the intent is started from the application context
            // rather than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + path),
                    "application/vnd.android.package-archive");
            QQLiveApplication.getAppContext().startActivity(intent);
        } catch (Throwable e1) {
            AppLog.logException("MttHelper", e1);
        }
    }

    public static void openInMtt(String url, Activity context) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        // Restricts resolution to that package, so when it is absent startActivity throws
        // ActivityNotFoundException, which is logged and swallowed.
        intent.setPackage("com.tencent.mtt");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.logException("MttHelper", e);
        } catch (Exception e) {
            AppLog.logException("MttHelper", e);
        }
    }

}

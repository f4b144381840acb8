/*
 * Banner offering to open or install an app and showing its download progress. bindAppInfo hides
 * the banner when the package name or download URL is missing. Otherwise it picks the title text
 * by install state and sets a click listener. It colors the texts, the progress bar and a rounded,
 * bordered background from the app's bannerColor, then registers download state and progress
 * listeners for the download URL.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.protocol.jce.AppInfo;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.JsonUtils;
import com.tencent.qqlive.services.download.DownloadCallbacks;
import com.tencent.tvoem.R;

public class AppLaunchBanner extends RelativeLayout {
    /**
     * Install text override; when non-empty it wins over appInfo.installTips.
     */
    String installHint = "";
    SpringProgressView progressBar;
    String packageHint = "";
    TextView downloadingText;
    TextView titleText;

    public AppLaunchBanner(Context context) {
        super(context);
        initViews(context, null);
    }

    public AppLaunchBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public void initViews(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.ona_layout_app_launch_view, this);
        this.titleText = (TextView) view.findViewById(R.id.banner_tv);
        this.progressBar = (SpringProgressView) view.findViewById(R.id.lanch_spring_progressBar);
        this.downloadingText = (TextView) view.findViewById(R.id.downloading_tv);
    }

    public void bindAppInfo(AppInfo appInfo) {
        // Progress uses a 0 to 100 scale, set even when the banner ends up hidden.
        this.progressBar.setMaxProgress(100.0f);
        if (appInfo == null || TextUtils.isEmpty(appInfo.packageName) || TextUtils.isEmpty(appInfo.downloadUrl)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        String url = appInfo.downloadUrl;
        String packageName = appInfo.packageName;
        // A positive install check means the app is present, so the open text is shown, defaulting
        // to app_open_tips.
        if (AppUtils.isAppInstall(QQLiveApplication.getAppContext(), packageName) > 0) {
            if (TextUtils.isEmpty(appInfo.openTips)) {
                this.titleText.setText(R.string.app_open_tips);
            } else {
                this.titleText.setText(appInfo.openTips);
            }
        } else if (!TextUtils.isEmpty(this.installHint)) {
            this.titleText.setText(this.installHint);
        } else if (TextUtils.isEmpty(appInfo.installTips)) {
            this.titleText.setText(R.string.app_install_tips);
        } else {
            this.titleText.setText(appInfo.installTips);
        }
        setOnClickListener(new AppLaunchClickListener(this, packageName, appInfo, url));
        // -1 means no banner color was given
        int color = -1;
        String bannerColor = appInfo.bannerColor;
        if (!TextUtils.isEmpty(bannerColor)) {
            try {
                // A value starting with "#" is parsed as a color string and a decimal string is
                // used as a color resource id; anything else, or any parse failure, leaves the
                // default color.
                if (bannerColor.startsWith("#")) {
                    color = Color.parseColor(bannerColor);
                } else if (JsonUtils.isDecimalString(bannerColor)) {
                    color = getResources().getColor(Integer.parseInt(bannerColor));
                }
            } catch (Throwable th) {
                color = -1;
            }
        }
        // The one color drives the title, downloading text, progress bar and 2 px border, over a
        // fixed fill with 10 px corners; a failure here leaves the previous background.
        try {
            if (color == -1) {
                color = Color.parseColor("#20BEC6");
            }
            this.titleText.setTextColor(color);
            this.downloadingText.setTextColor(color);
            this.progressBar.setProgressColor(color);
            int color2 = Color.parseColor("#f2f2f2");
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color2);
            drawable.setCornerRadius(10.0f);
            drawable.setStroke(2, color);
            setBackgroundDrawable(drawable);
        } catch (Throwable th) {
        }
        // Both listeners are registered on every call that reaches here, tied to this banner and
        // the app's download URL.
        DownloadCallbacks.registerStateListener(url, null, new AppDownloadStateListener(this, appInfo, packageName));
        DownloadCallbacks.registerListener(new AppDownloadListener(this, url, appInfo));
    }
}

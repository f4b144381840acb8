/*
 * Drives a FlexibleProgressBar as a single download button for one app described by an AppInfo.
 * The download manager reports state changes, which are stored in the state field and restyle the
 * bar. A click then acts on the last stored state: it can open the app, start or resume a
 * download, or pause it. Progress callbacks are clamped into 1..100 before they reach the bar.
 * When a package is removed, the state is queried again. The constructor registers the click
 * listener, applies the default look and asks the download manager for the current state, so the
 * controller is usable as soon as it is built.
 */
package com.tencent.qqlive.ona.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.game.manager.ApkDownloadManager;
import com.tencent.qqlive.ona.game.manager.ApkDownloadSource;
import com.tencent.qqlive.ona.game.manager.DownloadTaskListener;
import com.tencent.qqlive.ona.game.manager.PackageRemovedListener;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.jce.AppInfo;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.view.FlexibleProgressBar;
import com.tencent.tvoem.R;

public class AppDownloadButtonController implements View.OnClickListener, DownloadTaskListener, PackageRemovedListener {
    /**
     * Last state code received for this app's package. It is 0 after resetView, and 0 matches no
     * case in onClick, so clicks do nothing until the download manager reports a state.
     */
    private int state;
    FlexibleProgressBar progressBar;
    private ApkDownloadSource downloadSource;
    private int from;
    private Context context;
    AppInfo appInfo;
    private int textColor;
    private int borderColor;
    private int backgroundColor;
    private String defaultText;

    /**
     * The default colours and text must be set before resetView, because resetView applies them.
     * The state query runs last, so any callback restyles a bar that is already initialised.
     */
    public AppDownloadButtonController(Context context, AppInfo appInfo, FlexibleProgressBar progressBar) {
        this.context = context;
        this.appInfo = appInfo;
        this.progressBar = progressBar;
        this.progressBar.setOnClickListener(this);

        this.downloadSource = ApkDownloadSource.COMMON_APK;
        this.from = -1;

        this.textColor = getColor(R.color.color_downlaod);
        this.borderColor = getColor(R.color.color_downlaod);
        this.backgroundColor = getColor(R.color.transparent);
        this.defaultText = this.context.getString(R.string.apk_download);

        resetView();
        registerDownloadListener();
    }

    /**
     * Asks the download manager for the current state of this package and URL. The answer arrives
     * through AppDownloadStateListener, which feeds it back into onDownloadTaskStateChanged and
     * the progress bar.
     */
    public void registerDownloadListener() {
        ApkDownloadManager.getInstance().checkDownloadState(this.appInfo.packageName, this.appInfo.downloadUrl, new AppDownloadStateListener(this));
    }

    private void openApp() {
        AppUtils.launchAPP(this.context, this.appInfo.packageName);
    }

    /**
     * Installing is handled by calling startDownload again with the same app data.
     */
    private void onInstallClick() {
        startDownload();
    }

    private void startDownload() {
        // Passes every AppInfo field the manager needs. The flag comes from the download source,
        // and buildExtraParams adds the source and "from" query text.
        ApkDownloadManager.getInstance().startTaskWithExtra(this.appInfo.packageName, this.appInfo.downloadUrl, this.appInfo.name, this.appInfo.iconUrl, this.appInfo.openUrl, this.appInfo.channel, this.downloadSource.isFlagged(), buildExtraParams());
    }

    private void pauseDownload() {
        ApkDownloadManager.getInstance().pauseTask(this.appInfo.downloadUrl);
    }

    @Override
    public void onDownloadTaskStateChanged(String downloadId, String packageName, int state, int errorCode, String extra, String msg) {
        // Events for other packages are ignored, and so are all events when this app's package
        // name is empty. Only a matching event updates state and restyles the button.
        if (!TextUtils.isEmpty(this.appInfo.packageName) && this.appInfo.packageName.equals(packageName)) {
            this.state = state;
            switch (state) {
                // Each case sets a label and colours through setButtonStyle. A 0 colour id leaves
                // that colour unchanged, so only case 13 changes the progress colour. Unknown
                // codes are still stored in state but leave the look as it was.
                case 10:
                    setButtonStyle("打开", R.color.color_open, R.color.transparent, 0, R.color.color_open);
                    return;
                case 11:
                    setButtonStyle("安装", R.color.white, R.color.color_install, 0, R.color.color_install);
                    return;
                case 12:
                    setButtonStyle("下载", R.color.color_downlaod, R.color.transparent, 0, R.color.color_downlaod);
                    // Resets the bar to the lowest value clampProgress can produce.
                    this.progressBar.setProgress(1);
                    return;
                case 13:
                    setButtonStyle("", R.color.color_downlaod, R.color.transparent, R.color.color_progressing, R.color.color_downlaod);
                    this.progressBar.setShowProgress(true);
                    return;
                case 14:
                    setButtonStyle("继续", R.color.color_downlaod, R.color.transparent, 0, R.color.color_downlaod);
                    return;
                case 15:
                    setButtonStyle("查看", R.color.color_downlaod, R.color.transparent, 0, R.color.color_downlaod);
                    return;
                case 16:
                    setButtonStyle("等待", R.color.color_downlaod, R.color.transparent, 0, R.color.color_downlaod);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Resource ids that are 0 or negative are skipped, so callers pass 0 to keep the bar's current
     * colour for that part. The text is always replaced, including with an empty string.
     */
    private void setButtonStyle(String text, int textColorId, int backgroundColorId, int progressColorId, int borderColorId) {
        this.progressBar.setText(text);
        if (textColorId > 0) {
            this.progressBar.setTextColor(getColor(textColorId));
        }
        if (backgroundColorId > 0) {
            this.progressBar.setBackgroundColor(getColor(backgroundColorId));
        }
        if (progressColorId > 0) {
            this.progressBar.setProgressColor(getColor(progressColorId));
        }
        if (borderColorId > 0) {
            this.progressBar.setBorderColor(getColor(borderColorId));
        }
    }

    @Override
    public void onDownloadTaskProgressChanged(String downloadId, String packageName, int progress) {
        if (!TextUtils.isEmpty(packageName) && packageName.equals(this.appInfo.packageName)) {
            // Raw progress is clamped before display. For example, -5 shows as 1, 40 as 40 and 130
            // as 100.
            this.progressBar.setProgress(clampProgress(progress));
        }
    }

    @Override
    public void onPackageRemoved(String packageName) {
        // Re-queries the state when this app's package is removed, so the button stops showing the
        // state from before removal.
        if (!TextUtils.isEmpty(packageName) && packageName.equals(this.appInfo.packageName)) {
            registerDownloadListener();
        }
    }

    @Override
    public void onClick(View v) {
        // Acts on the last stored state. Only codes 10 and 11 send the click report, with "type"
        // set to "1" or "2". Codes 12 and 14 start the download. Codes 13, 15 and 16 pause it.
        // State 0 and unknown codes do nothing.
        switch (this.state) {
            case 10:
                MTAReport.reportUserEvent("game_detail_download_click", "type", "1", "packageName", this.appInfo.packageName, "channel", this.appInfo.channel, "extraParams", buildExtraParams());
                openApp();
                return;
            case 11:
                MTAReport.reportUserEvent("game_detail_download_click", "type", "2", "packageName", this.appInfo.packageName, "channel", this.appInfo.channel, "extraParams", buildExtraParams());
                onInstallClick();
                return;
            case 12:
                startDownload();
                return;
            case 13:
                pauseDownload();
                return;
            case 14:
                startDownload();
                return;
            case 15:
                pauseDownload();
                return;
            case 16:
                pauseDownload();
                return;
            default:
                return;
        }
    }

    private int getColor(int resId) {
        return this.context.getResources().getColor(resId);
    }

    /**
     * Only replaces the reference. The shown state and registered query still refer to the old app
     * until registerDownloadListener runs again or a new callback arrives.
     */
    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * Attaches this controller as the new bar's click listener. It does not restyle the bar.
     */
    public void setProgressBar(FlexibleProgressBar progressBar) {
        this.progressBar = progressBar;
        this.progressBar.setOnClickListener(this);
    }

    public void setDownloadSource(ApkDownloadSource downloadSource) {
        this.downloadSource = downloadSource;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * Keeps progress within 1..100. 1 is the floor, so the bar never receives 0.
     */
    final int clampProgress(int progress) {
        if (progress < 1) {
            return 1;
        }
        if (progress > 100) {
            return 100;
        }
        return progress;
    }

    /**
     * Puts the button back to its constructor look and clears state, so clicks are ignored until
     * the next state callback.
     */
    public void resetView() {
        this.state = 0;
        this.progressBar.setTextColor(this.textColor);
        this.progressBar.setBorderColor(this.borderColor);
        this.progressBar.setBackgroundColor(this.backgroundColor);
        this.progressBar.setText(this.defaultText);
    }

    /**
     * Produces query-style text. For example, a source code of 3 with the default from value gives
     * "source=3&from=-1".
     */
    private String buildExtraParams() {
        StringBuilder builder = new StringBuilder();
        builder.append("source=").append(this.downloadSource.getCode()).append("&")
                .append( "from=").append(this.from);
        return builder.toString();
    }
}

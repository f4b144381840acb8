/*
 * Coordinates an app self-upgrade through a process-wide singleton that keeps the application
 * context. Construction gathers device and version data into a DeviceInfo and clears leftover
 * files once a pending upgrade is installed. start then saves the download directory, fills static
 * config and launches an asynchronous check, whose UpgradeCheckCallback writes upgradeInfo back
 * into this object. startDownload later hands off to UpgradeDownloadService. Listeners should be
 * set before start and startDownload, because events that arrive earlier find a null listener and
 * are dropped.
 */
package com.oppo.upgrade;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.oppo.upgrade.download.StatisticsUploadTask;
import com.oppo.upgrade.download.UpgradeCheckTask;
import com.oppo.upgrade.model.DeviceInfo;
import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.upgrade.service.UpgradeDownloadService;
import com.oppo.upgrade.util.DeviceStats;
import com.oppo.upgrade.util.LogUtil2;
import com.oppo.upgrade.util.ServerConfig;
import com.oppo.upgrade.util.SystemInfo;
import com.oppo.upgrade.util.UpgradePrefs;
import com.oppo.upgrade.http.DownloadConfig2;

import java.io.File;

public class UpgradeManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile UpgradeManager instance = null;
    UpgradeCheckTask checkTask;
    Context context;
    DownloadListener2 downloadListener;
    File downloadDir;
    /**
     * Written by UpgradeCheckCallback after a successful check.
     */
    UpgradeInfo upgradeInfo;
    UpgradeListener upgradeListener;
    int upgradeType;
    private DeviceInfo requestInfo = new DeviceInfo();
    String ssoid = "";
    String deviceId = "";

    private UpgradeManager(Context context) {
        // Keeping the application context avoids holding a short-lived Activity in the static
        // singleton.
        this.context = context.getApplicationContext();
        initRequestInfo(this.context);
    }

    /**
     * The context argument is used only on the first call; later calls return the existing
     * instance.
     */
    public static UpgradeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UpgradeManager.class) {
                if (instance == null) {
                    instance = new UpgradeManager(context);
                }
            }
        }
        return instance;
    }

    public void start(int upgradeType, File downloadDir) {
        this.downloadDir = downloadDir;
        String absolutePath = downloadDir.getAbsolutePath();
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        UpgradePrefs.saveAppDir(this.context, absolutePath);
        // The package name is stored as ServerConfig's default channel.
        ServerConfig.defaultChannel = this.context.getPackageName();
        LogUtil2.d("packageName:" + ServerConfig.defaultChannel);
        this.upgradeType = upgradeType;
        // These values were read once in the constructor and are copied into DownloadConfig2's
        // static fields on each start.
        DownloadConfig2.ssoid = this.ssoid;
        DownloadConfig2.deviceId = this.deviceId;
        checkUpgrade(this.context);
    }

    public void setUpgradeListener(UpgradeListener upgradeListener) {
        this.upgradeListener = upgradeListener;
    }

    public void setDownloadListener(DownloadListener2 downloadListener) {
        this.downloadListener = downloadListener;
        // Besides receiving error 21 from startDownload, the listener is registered with
        // UpgradeDownloadService.
        UpgradeDownloadService.setListener(this.downloadListener);
    }

    private void checkUpgrade(Context context) {
        this.checkTask = new UpgradeCheckTask(context, this.requestInfo, new UpgradeCheckCallback(this));
        // From API 11 the task runs on the shared thread pool rather than the default serial
        // executor, so it does not wait behind other AsyncTasks.
        if (Build.VERSION.SDK_INT >= 11) {
            this.checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
        } else {
            this.checkTask.execute(new Boolean[0]);
        }
    }

    private void initRequestInfo(Context context) {
        // A NameNotFoundException leaves every field after the failing step at its default value.
        try {
            this.ssoid = DeviceStats.getStatsInfo(context);
            this.deviceId = DeviceStats.appendDeviceInfo(context, "-1");
            this.requestInfo.appCode = SystemInfo.getAppCode(this.context);
            this.requestInfo.versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            this.requestInfo.imei = SystemInfo.getImei(context);
            this.requestInfo.sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
            this.requestInfo.osVersion = Build.VERSION.RELEASE;
            this.requestInfo.model = Build.MODEL;
            String brand = Build.BRAND;
            if (!TextUtils.isEmpty(brand)) {
                this.requestInfo.brand = brand;
            }
            this.requestInfo.networkType = String.valueOf(SystemInfo.getNetworkType(this.context));
            int newVersionCode = UpgradePrefs.getNewVersionCode(context);
            // the pending upgrade is already installed: clear its download state and files
            if (newVersionCode == context.getPackageManager().getPackageInfo(SystemInfo.getPackageName(this.context), 0).versionCode) {
                UpgradePrefs.clearDownloadProgress(context);
                UpgradePrefs.clearDownloadFileSize(context);
                UpgradePrefs.clearNewVersionCode(context);
                UpgradePrefs.clearDownloadStatus(context);
                UpgradePrefs.clearNewFileMd5(context);
                UpgradePrefs.clearNewApkFileSize(context);
                UpgradePrefs.clearNewPatchFileUrl(context);
                UpgradePrefs.clearNewPatchFileSize(context);
                UpgradePrefs.clearNewPatchFileMd5(context);
                File file = new File(SystemInfo.getApkFilePath(context));
                if (file.exists()) {
                    file.delete();
                }
                File file2 = new File(SystemInfo.getPatchFilePath(context));
                if (file2.exists()) {
                    file2.delete();
                }
                File file3 = new File(SystemInfo.getTempFilePath(context));
                if (file3.exists()) {
                    file3.delete();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public boolean startDownload() {
        // The download proceeds when either a network connection or an SD card is available; it
        // fails only when both are missing.
        if (SystemInfo.isNetworkConnected(this.context) || SystemInfo.isSdCardAvailable()) {
            long downloadedSize = 0;
            try {
                // A missing or unparsable saved size leaves downloadedSize at 0.
                downloadedSize = Long.parseLong(UpgradePrefs.getDownloadSize(this.context));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A size of 0 means nothing has been downloaded yet, so the statistics upload runs
            // only when starting from zero, not when continuing a partial download.
            if (downloadedSize == 0) {
                if (Build.VERSION.SDK_INT >= 11) {
                    new StatisticsUploadTask(this.context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    new StatisticsUploadTask(this.context).execute(new Void[0]);
                }
            }
            UpgradeDownloadService.start(this.context);
            return true;
        } else if (this.downloadListener != null) {
            // Error code 21 reports that neither condition held; without a listener, the failure
            // shows only through the false return.
            this.downloadListener.onError(21);
            return false;
        } else {
            return false;
        }
    }
}

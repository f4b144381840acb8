package com.tencent.qqlive.services.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.qqlive.ona.game.activity.DownloadCancelActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadSDKClient;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadSDKSettingClient;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadTaskInfo;
import com.tencent.tmassistantsdk.openSDK.TMQQDownloaderOpenSDK;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Runs APK downloads for the app through the download SDK client, or hands them to QQDownloader
 * when that is enabled and installed. Task calls arrive through DownloadConfigListener and run on
 * the work handler; state changes go back to the one registered callback.
 */
public class DownloadService extends Service {
    private static DownloadService instance;
    boolean enableYyb = false;
    int maxTaskNum = 2;
    TMAssistantDownloadSDKSettingClient settingClient;
    Handler workHandler;
    final Map<String, String> requestHeaders = new HashMap<String, String>();
    DownloadCallback callback;
    TMQQDownloaderOpenSDK qqDownloaderSdk;
    final QQDownloaderListener qqDownloaderListener = new QQDownloaderListener(this);
    TMAssistantDownloadSDKClient downloadClient;
    final DownloadSdkClientListener sdkClientListener = new DownloadSdkClientListener(this);
    final Map<String, DownloadTaskInfo> qqDownloaderTaskMap = new HashMap<String, DownloadTaskInfo>();
    final Map<String, DownloadTaskInfo> sdkTaskMap = new HashMap<String, DownloadTaskInfo>();
    int notificationIdSeed = 1000;
    NotificationManager notificationManager;
    private final Set<String> runningTasks = new HashSet<String>();
    private final DownloadConfigListener binder = new DownloadConfigListener(this);
    private HandlerThread workThread;

    public static DownloadService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        workThread = new HandlerThread("DownloadService");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        workHandler.post(new InitDownloadSdkTask(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        instance = null;
        workThread.quit();
        super.onDestroy();
    }

    boolean isQQDownloaderEnabled() {
        return enableYyb && qqDownloaderSdk != null && qqDownloaderSdk.checkQQDownloaderInstalled() == 0;
    }

    /** 1 while the SDK client runs the url for this service, else 0. */
    int getTaskStatus(String url) {
        synchronized (runningTasks) {
            return runningTasks.contains(url) ? 1 : 0;
        }
    }

    void startSdkTask(String url) {
        synchronized (runningTasks) {
            runningTasks.add(url);
        }
        if (downloadClient.startDownloadTask(url, "application/vnd.android.package-archive", requestHeaders) != 0) {
            onTaskStopped(url, false);
            notifyStateChanged(url, null, 3, -1, null);
        }
    }

    /** Ends the running mark of the url; removeNotification also takes its notification away. */
    void onTaskStopped(String url, boolean removeNotification) {
        synchronized (runningTasks) {
            runningTasks.remove(url);
        }
        DownloadTaskInfo info;
        synchronized (sdkTaskMap) {
            info = sdkTaskMap.get(url);
        }
        if (removeNotification && info != null) {
            notificationManager.cancel(info.notificationId);
        }
    }

    void notifyStateChanged(String url, String packageName, int state, int progress, String savePath) {
        DownloadCallback cb = callback;
        if (cb != null) {
            try {
                cb.onDownloadStateChanged(url, packageName, state, progress, savePath);
            } catch (RemoteException e) {
                callback = null;
            }
        }
    }

    /** Shows the progress notification of an SDK task; tapping it offers to cancel. */
    void updateProgress(String url, String packageName, int progress) {
        DownloadTaskInfo info;
        synchronized (sdkTaskMap) {
            info = sdkTaskMap.get(url);
        }
        if (info == null) {
            return;
        }
        Intent intent = new Intent(this, DownloadCancelActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("packageName", packageName);
        intent.putExtra("notify_id", info.notificationId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(TextUtils.isEmpty(info.fileName) ? packageName : info.fileName)
                .setContentText(progress + "%")
                .setProgress(100, progress, false)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(this, info.notificationId, intent, PendingIntent.FLAG_IMMUTABLE))
                .build();
        notificationManager.notify(info.notificationId, notification);
    }

    public void cancelDownload(String url, String packageName) {
        binder.cancelTask(url, packageName, null);
    }

    public void cancelTask(int notificationId) {
        notificationManager.cancel(notificationId);
    }

    static String encodeReportProperties(Properties properties) {
        if (properties == null) {
            return null;
        }
        Uri.Builder builder = new Uri.Builder();
        for (String key : properties.stringPropertyNames()) {
            builder.appendQueryParameter(key, properties.getProperty(key));
        }
        return builder.build().getEncodedQuery();
    }

    static Properties buildReportProperties(String extra) {
        Properties properties = MTAReport.getCommonProperties();
        if (!TextUtils.isEmpty(extra)) {
            Uri uri = Uri.parse("?" + extra);
            for (String key : uri.getQueryParameterNames()) {
                properties.setProperty(key, uri.getQueryParameter(key));
            }
        }
        return properties;
    }

    static void reportDownloadFinished(DownloadService service, Properties properties, String packageName, String channel) {
        Properties p = properties != null ? properties : MTAReport.getCommonProperties();
        p.setProperty("packageName", packageName == null ? "" : packageName);
        p.setProperty("channel", channel == null ? "" : channel);
        MTAReport.reportUserEvent("game_apk_download_finish", p);
    }

    /** QQDownloader state to the service's: 1, 2, 3 and 5 give 8, 6 gives 7, 4 gives 4 (with checkFile, only when the file is there). */
    static int convertQQDownloaderState(TMAssistantDownloadTaskInfo info, boolean checkFile) {
        switch (info.mState) {
            case 1:
            case 2:
            case 3:
            case 5:
                return 8;
            case 4:
                return !checkFile || (info.mSavePath != null && new File(info.mSavePath).exists()) ? 4 : 0;
            case 6:
                return 7;
            default:
                return 0;
        }
    }
}

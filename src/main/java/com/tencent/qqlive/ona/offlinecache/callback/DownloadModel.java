package com.tencent.qqlive.ona.offlinecache.callback;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.api.IRecordSwitchHelper;
import com.tencent.httpproxy.api.ISwitchRecordDirectoryListener;
import com.tencent.httpproxy.api.ISwitchVideoDirectoryListener;
import com.tencent.httpproxy.api.UserDataClass;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IPrepareListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;
import com.tencent.qqlive.ona.base.AppSwitchNotifier;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadActionHelper;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadDisplayItem;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadEventDispatcher;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadEventManager;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadNotificationManager;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadRecordInfo;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadRecordManager;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadStorageManager;
import com.tencent.qqlive.ona.protocol.jce.CacheItem;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.tencent.qqlive.mediaplayer.utils.FileSystem;

/**
 * Process-wide singleton around the FactoryManager download manager. It is created lazily with the
 * application context on the first getInstance().
 */
public class DownloadModel {
    private static DownloadModel instance;
    private DownloadEventDispatcher downloadListener;
    private boolean wakeLocksHeld;
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;
    VideoDirectoryCallback eventListener;
    RecordDirectoryCallback cacheListener;
    private boolean suspended;
    private com.tencent.qqlive.ona.base.AppSwitchListener appSwitchListener;
    private ISwitchVideoDirectoryListener videoDirectoryListener;
    private ISwitchRecordDirectoryListener recordDirectoryListener;
    private IPrepareListener prepareListener;
    DownloadEventManager networkDownloadController;
    private DownloadStorageManager storageManager;
    private DownloadRecordManager downloadRecordManager;
    PrepareCallback itemListener;
    private DownloadActionHelper videoStorageManager;
    private String videoDirectory;

    /**
     * A failure in init is reported and rethrown unchecked. The instance is then never assigned,
     * so the next getInstance() tries again.
     */
    private DownloadModel(Context context) {
        this.suspended = false;
        this.appSwitchListener = new AppSwitchListener(this);

        this.videoDirectoryListener = new VideoDirectorySwitchListener(this);

        this.recordDirectoryListener = new RecordDirectorySwitchListener(this);

        this.prepareListener = new PrepareStateListener(this);

        this.wakeLocksHeld = false;
        try {
            init(context);
        } catch (Exception localException) {
            MTAReport.reportUserEvent("debug_log", "stack_trace", Log.getStackTraceString(localException));
            throw new RuntimeException(localException);
        }
    }

    public static synchronized DownloadModel getInstance() {
        if (instance == null) {
            try {
                instance = new DownloadModel(QQLiveApplication.getAppContext());
            } catch (Exception localException) {
                MTAReport.reportUserEvent("debug_log", "stack_trace", Log.getStackTraceString(localException));
                throw new RuntimeException(localException);
            }
        }
        return instance;
    }

    private void init(Context paramContext) {
        // This path is relative. notifyStorageMapChanged2 appends it to each storage root, so a
        // root of "/storage/sdcard1" becomes
        // "/storage/sdcard1/Android/data/<package>/files/videos".
        this.videoDirectory = (File.separator + "Android" + File.separator + "data" + File.separator + paramContext.getPackageName() + File.separator + "files" + File.separator + "videos");
        File localFile1 = FileSystem.getProperCacheDirectory(paramContext, "download");
        File localFile2 = FileSystem.getInternalDirectory(paramContext, "download");

        // These are WIFI_MODE_FULL and PARTIAL_WAKE_LOCK. The locks are only created here;
        // acquireWakeLocks holds them.
        this.wifiLock = ((WifiManager) paramContext.getSystemService("wifi")).createWifiLock(1, "PushMessageWifiLock");
        this.wakeLock = ((PowerManager) paramContext.getSystemService("power")).newWakeLock(1, "PushMessageWakeLock");

        String str = AppUtils.getDownProxyConfig(paramContext);

        DownloadNotificationManager.getInstance().init(paramContext);
        this.downloadRecordManager = new DownloadRecordManager(this);
        this.videoStorageManager = new DownloadActionHelper(this);
        // A default download config is written only when the P2P component exists and nothing is
        // stored yet. An existing config is never overwritten.
        if (FactoryManager.getComponentManager().isExistP2P()) {
            String localObject = AppUtils.getDownloadConfig(paramContext);
            if ((localObject == null) || (((String) localObject).length() == 0)) {
                AppUtils.setDownloadConfig(paramContext, "{\"force_none_p2p\":0,\"use_p2p\":0}");
            }
        }

        // The storage manager is initialized before the event dispatcher exists and before any
        // listener is attached to FactoryManager.
        this.storageManager = new DownloadStorageManager(this);
        this.storageManager.init();

        this.downloadListener = new DownloadEventDispatcher(this);
        // Either directory may be null, and then a null path is passed on.
        Object localObject = null;
        if (localFile1 != null) {
            localObject = localFile1.getAbsolutePath();
        }
        String s = null;
        if (localFile2 != null) {
            s = localFile2.getAbsolutePath();
        }
        registerFactoryListeners(paramContext, (String) localObject, s, str);
        initDownloadController();
        // If the app is already in front when this is built, the front transition is replayed,
        // since the listener was added after it happened.
        AppSwitchNotifier.addListener(this.appSwitchListener);
        if (AppSwitchNotifier.isAppInForeground(paramContext)) {
            onAppToFront();
        }
    }


    public void attachActivity(Activity activity) {
        ThreadPoolManager.getInstance().execute(new ActivityDownloadTask(this, activity));
    }

    public DownloadStorageManager getStorageManager() {
        return storageManager;
    }


    /**
     * User data is pushed before the download and prepare listeners are attached.
     */
    private void registerFactoryListeners(Context context, String paramString1, String paramString2, String paramString3) {

        reportUserData(context);
        if (this.storageManager != null) {

        }
        FactoryManager.getDownloadManager().setDownloadListener(this.downloadListener);
        FactoryManager.getDownloadManager().setSwitchVideoDirectoryListener(this.videoDirectoryListener);
        FactoryManager.getDownloadManager().setSwitchRecordDirectoryListener(this.recordDirectoryListener);
        FactoryManager.getPlayManager().setPrepareListener(this.prepareListener);
    }

    private void initDownloadController() {
        if (this.networkDownloadController == null) {
            this.networkDownloadController = new DownloadEventManager(QQLiveApplication.getAppContext(), this);
            this.networkDownloadController.start();
        }
    }

    public void stopDownloads() {
        if (this.networkDownloadController != null) {
            this.networkDownloadController.onResume();
        }
        if (this.storageManager != null) {
            this.storageManager.stop();
        }
    }

    /**
     * Entries built with 1 carry integers rendered as decimal strings, and those with 0 carry
     * text.
     */
    public void reportUserData(Context context) {
        Configuration localConfiguration = context.getResources().getConfiguration();
        ArrayList localArrayList = new ArrayList();
        localArrayList.add(new UserDataClass(0, "QQ", LoginManager.getInstance().getQQToken()));
        localArrayList.add(new UserDataClass(1, "MNC", Integer.toString(localConfiguration.mnc)));
        localArrayList.add(new UserDataClass(1, "MCC", Integer.toString(localConfiguration.mcc)));
        localArrayList.add(new UserDataClass(1, "platform", Integer.toString(10303)));
        // A null or empty WeChat token is sent as "".
        if (TextUtils.isEmpty(LoginManager.getInstance().getWxToken())) {
            localArrayList.add(new UserDataClass(0, "wx_open_id", ""));
        } else {
            localArrayList.add(new UserDataClass(0, "wx_open_id", LoginManager.getInstance().getWxToken()));
        }
        localArrayList.add(new UserDataClass(0, "device_id", AppUtils.getDeviceId()));
        localArrayList.add(new UserDataClass(0, "os_version", Build.VERSION.RELEASE));
        localArrayList.add(new UserDataClass(0, "app_version_name", AppUtils.getAppVersionName(context)));
        localArrayList.add(new UserDataClass(1, "app_version_code", Integer.toString(AppUtils.getAppVersionCode(context))));
        localArrayList.add(new UserDataClass(1, "network_type", Integer.toString(AppUtils.getNetWorkType(context))));
        localArrayList.add(new UserDataClass(0, "mac", AppUtils.getDeviceMacAddr(context)));
        localArrayList.add(new UserDataClass(0, "device_model", AppUtils.getDeviceModel()));
        int i = MediaPlayerConfig.PlayerConfig.vod_device_level;
        // A configured device level is used when it is positive; otherwise the detected player
        // level is used.
        if (i <= 0) {
            i = VcSystemInfo.getPlayerLevel();
        }

        localArrayList.add(new UserDataClass(1, "play_capacity_level", Integer.toString(i)));

        FactoryManager.getComponentManager().setUserData(localArrayList);
    }

    public void setSuspended(boolean paramBoolean) {
        this.suspended = paramBoolean;
    }

    public boolean isSuspended() {
        return this.suspended;
    }

    public void addDownloadTask(CacheItem item, String paramString1, String paramString2, String paramString3) {
        this.downloadRecordManager.submitDownload(item, paramString1, paramString2, paramString3);
    }

    public void addDownload(int paramInt1, String paramString1, String paramString2, boolean paramBoolean) {
        this.downloadRecordManager.requestCacheList(paramInt1, paramString1, paramString2, paramBoolean);
    }

    public int getTaskStatus(String paramString) {
        return this.downloadRecordManager.getDownloadState(paramString);
    }

    public int countTasks(ArrayList<String> paramArrayList) {
        return this.downloadRecordManager.deleteRecordsByEpisodeIds(paramArrayList);
    }

    public int addDisplayItems(List<DownloadDisplayItem> paramList, boolean paramBoolean) {
        return this.downloadRecordManager.deleteDisplayItems(paramList, paramBoolean);
    }

    public IDownloadRecord getRecord(String paramString) {
        return this.downloadRecordManager.findRecordByEpisodeId(paramString);
    }

    public IDownloadRecord findRecord(String paramString) {
        return this.downloadRecordManager.findRecordByRecordId(paramString);
    }

    public List<IDownloadRecord> getAllRecords() {
        return this.downloadRecordManager.getAllDownloadRecords();
    }

    /** Number of download records, finished or not. */
    public int getMaxItemCount() {
        List<IDownloadRecord> records = getAllRecords();
        return records == null ? 0 : records.size();
    }

    public List<DownloadDisplayItem> getDisplayItems() {
        return this.downloadRecordManager.getDisplayItems();
    }

    public void refreshRecords() {
        this.downloadRecordManager.refreshRecordInfos();
    }

    public List<DownloadRecordInfo> getTasksByKey(String paramString) {
        return this.downloadRecordManager.getValidRecordInfos(paramString);
    }

    public DownloadRecordInfo getTask(String paramString) {
        return this.downloadRecordManager.getRecordInfoByEpisodeId(paramString);
    }

    public boolean addTask(DownloadRecordInfo paramDownloadRecordInfo) {
        return this.downloadRecordManager.saveRecordInfo(paramDownloadRecordInfo);
    }

    public int getUnfinishedCount() {
        return this.downloadRecordManager.countCompletedRecords();
    }

    public int getFinishedCount() {
        return this.downloadRecordManager.countUnfinishedRecords();
    }

    public List<IDownloadRecord> getWaitingRecords() {
        return this.downloadRecordManager.getUnfinishedRecords();
    }

    public IDownloadRecord getCurrentRecord() {
        return this.downloadRecordManager.getDownloadingRecord();
    }

    public List<IDownloadRecord> getPausedRecords() {
        return this.downloadRecordManager.getWaitingRecords();
    }

    public long getTotalSize() {
        return this.downloadRecordManager.getCachedFileSize();
    }

    public int countInStorage(String paramString, int paramInt) {
        return this.videoStorageManager.resumeRecordByEpisode(paramString, paramInt);
    }

    public int countInStorageList(ArrayList<String> paramArrayList) {
        return this.videoStorageManager.resumeRecords(paramArrayList);
    }

    public int getDownloadingCount() {
        return this.videoStorageManager.autoResumeRecords();
    }

    public int getCountOfStorage(String paramString) {
        return this.videoStorageManager.stopRecordByEpisode(paramString);
    }

    public int getTotalCount() {
        return this.videoStorageManager.stopAllRecords();
    }

    public String getCurrentStoragePath() {
        return this.storageManager.getCurrentLabel();
    }

    public String getStorageRootPath() {
        return this.storageManager.getCurrentPath();
    }

    public void setNetworkDownloadEnabled(boolean enabled) {
        if (this.networkDownloadController != null) {
            this.networkDownloadController.checkNetwork2(enabled);
        }
    }

    public boolean isNetworkDownloadEnabled() {
        return this.networkDownloadController != null ? this.networkDownloadController.isResumePending() : false;
    }

    public void setEventListener(VideoDirectoryCallback paramQQLiveCacheEventListener) {
        this.eventListener = paramQQLiveCacheEventListener;
    }

    public void setCacheListener(RecordDirectoryCallback paramQQLiveCacheListener) {
        this.cacheListener = paramQQLiveCacheListener;
    }

    public void clearCache2() {
        FactoryManager.getComponentManager().clearCache();
    }

    /**
     * Empty paths are ignored. The state is written only on a change, so the event for state 2
     * fires once per transition into it.
     */
    public void setVideoStorageState2(String videoStorage, int state) {
        if (!CommonUtils.isEmpty(videoStorage)) {

            if (FactoryManager.getDownloadManager().getVideoStorageState(videoStorage) != state) {
                FactoryManager.getDownloadManager().setVideoStorageState(videoStorage, state);
                if (state == 2) {
                    MTAReport.reportUserEvent("dl_downloading_storage_exception", "record_num", String.valueOf(getFinishedCount()));
                }
            }

        }
    }

    /**
     * An empty path reads as state 2.
     */
    public int getVideoStorageState2(String videoStorage) {
        if (!CommonUtils.isEmpty(videoStorage)) {

            return FactoryManager.getDownloadManager().getVideoStorageState(videoStorage);
        }


        return 2;
    }

    public void loadOfflineDownloads2(Boolean app_in_foreground) {
        FactoryManager.getDownloadManager().loadOfflineDownloads(app_in_foreground);
    }

    public void switchVideoStorage2(String newStorageRoot) {
        if (!CommonUtils.isEmpty(newStorageRoot)) {
            FactoryManager.getDownloadManager().switchVideoStorage(newStorageRoot);
        }
    }

    public void switchRecordStorage2(IRecordSwitchHelper switcher) {
        AppLog.debug("QQLiveDownloadModel", "download-->QQLiveDownloader::switchRecordStorage()");

        FactoryManager.getDownloadManager().switchRecordStorage(switcher);
    }

    /**
     * storageMap maps a storage key to its root. Storages missing from the map are removed first,
     * then every entry is set again with videoDirectory appended. A null map changes nothing.
     */
    public void notifyStorageMapChanged2(Map<String, String> storageMap) {
        AppLog.debug("QQLiveDownloadModel", "download-->QQLiveDownloader::notifyStorageMapChanged()");
        if (storageMap == null) {
            return;
        }

        List<String> localList = FactoryManager.getDownloadManager().getVideoStoragesList();
        if ((localList != null) && (localList.size() > 0)) {
            for (String str1 : localList) {
                if (storageMap.containsKey(str1)) {
                    continue;
                }
                FactoryManager.getDownloadManager().removeVideoStorage(str1);
            }
        }

        Iterator localIterator = storageMap.entrySet().iterator();
        while (localIterator.hasNext()) {
            Map.Entry localEntry = (Map.Entry) localIterator.next();

            String key = (String) localEntry.getKey();
            String val = (String) localEntry.getValue();

            AppLog.debug("QQLiveDownloadModel", "download-->QQLiveDownloader::notifyStorageMapChanged() key = " + key + "  val = " + val);

            String str2 = val + this.videoDirectory;

            FactoryManager.getDownloadManager().setVideoStorage(key, str2);
        }
    }

    public void addDownloadListener(IDownloadListener paramIDownloadListener) {
        this.downloadListener.addDownloadListener(paramIDownloadListener);
    }

    public void removeDownloadListener(IDownloadListener paramIDownloadListener) {
        this.downloadListener.removeDownloadListener(paramIDownloadListener);
    }

    public void addRecordListener(DirectorySwitchCallback paramQQLiveDownloadListener) {
        this.downloadListener.addCacheListener(paramQQLiveDownloadListener);
    }

    public void removeRecordListener(DirectorySwitchCallback paramQQLiveDownloadListener) {
        this.downloadListener.removeCacheListener(paramQQLiveDownloadListener);
    }

    /**
     * The flag keeps acquire and release paired. Both locks are reference-counted by default, so a
     * second acquire would need a second release.
     */
    public void acquireWakeLocks() {
        if ((!this.wakeLocksHeld) && (this.wifiLock != null) && (this.wakeLock != null)) {
            this.wifiLock.acquire();
            this.wakeLock.acquire();
            this.wakeLocksHeld = true;
        }
    }

    public void releaseWakeLocks() {
        if ((this.wakeLocksHeld) && (this.wifiLock != null) && (this.wakeLock != null)) {
            this.wifiLock.release();
            this.wakeLock.release();
            this.wakeLocksHeld = false;
        }
    }

    public void onAppToBackground() {
        FactoryManager.getComponentManager().appToBack();
    }

    public void onAppToFront() {
        FactoryManager.getComponentManager().appToFront();
    }
}

/*
 * Process-wide facade over the download engine, which it reaches through FactoryManager. The
 * singleton is built lazily with the application context. Its constructor creates the engine
 * listeners, and init then sets up notifications, the record, action and storage helpers, the
 * event dispatcher and the network controller, registers everything with the engine and subscribes
 * to app switches. Most public methods delegate: record queries and edits go to
 * DownloadRecordManager, resume and stop to DownloadActionHelper, storage labels and paths to
 * DownloadStorageManager, and listener registration to DownloadEventDispatcher. The Wi-Fi and wake
 * locks are held as a pair, guarded by one flag.
 */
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

public class DownloadModel {
    /**
     * Created by getInstance under the class lock and not reset anywhere in this class once set.
     */
    private static DownloadModel instance;
    /**
     * Set as the engine's download listener in registerFactoryListeners; addDownloadListener and
     * addRecordListener register with it.
     */
    private DownloadEventDispatcher downloadListener;
    /**
     * True between acquireWakeLocks and releaseWakeLocks; keeps the two calls paired.
     */
    private boolean wakeLocksHeld;
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;
    VideoDirectoryCallback eventListener;
    RecordDirectoryCallback cacheListener;
    /**
     * Only stored and returned here; nothing else in this class reads it.
     */
    private boolean suspended;
    private com.tencent.qqlive.ona.base.AppSwitchListener appSwitchListener;
    private ISwitchVideoDirectoryListener videoDirectoryListener;
    private ISwitchRecordDirectoryListener recordDirectoryListener;
    private IPrepareListener prepareListener;
    /**
     * Package-private so ForegroundRunnable can reach it; null until initDownloadController runs.
     */
    DownloadEventManager networkDownloadController;
    private DownloadStorageManager storageManager;
    private DownloadRecordManager downloadRecordManager;
    PrepareCallback itemListener;
    private DownloadActionHelper videoStorageManager;
    private String videoDirectory;

    /**
     * The listener objects are created before init because init registers them with the engine and
     * with AppSwitchNotifier. Any failure in init is reported with its stack trace and rethrown as
     * a RuntimeException.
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
        } catch (Exception e) {
            MTAReport.reportUserEvent("debug_log", "stack_trace", Log.getStackTraceString(e));
            throw new RuntimeException(e);
        }
    }

    /**
     * If construction throws, the failure is reported and rethrown and instance stays null, so a
     * later call tries again.
     */
    public static synchronized DownloadModel getInstance() {
        if (instance == null) {
            try {
                instance = new DownloadModel(QQLiveApplication.getAppContext());
            } catch (Exception e) {
                MTAReport.reportUserEvent("debug_log", "stack_trace", Log.getStackTraceString(e));
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    private void init(Context context) {
        // This path is relative. notifyStorageMapChanged appends it to each storage root, so a
        // root of "/storage/sdcard1" becomes
        // "/storage/sdcard1/Android/data/<package>/files/videos".
        this.videoDirectory = (File.separator + "Android" + File.separator + "data" + File.separator + context.getPackageName() + File.separator + "files" + File.separator + "videos");
        // Either directory may be null; it is then passed on as a null path.
        File cacheDir = FileSystem.getProperCacheDirectory(context, "download");
        File internalDir = FileSystem.getInternalDirectory(context, "download");

        // The locks are only created here; acquireWakeLocks holds them.
        this.wifiLock = ((WifiManager) context.getSystemService("wifi")).createWifiLock(WifiManager.WIFI_MODE_FULL, "PushMessageWifiLock");
        this.wakeLock = ((PowerManager) context.getSystemService("power")).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PushMessageWakeLock");

        String proxyConfig = AppUtils.getDownProxyConfig(context);

        DownloadNotificationManager.getInstance().init(context);
        this.downloadRecordManager = new DownloadRecordManager(this);
        this.videoStorageManager = new DownloadActionHelper(this);
        // When the engine has the P2P component, a default download config is stored only if none
        // is saved yet, so an existing config is kept.
        if (FactoryManager.getComponentManager().isExistP2P()) {
            String downloadConfig = AppUtils.getDownloadConfig(context);
            if ((downloadConfig == null) || (downloadConfig.length() == 0)) {
                AppUtils.setDownloadConfig(context, "{\"force_none_p2p\":0,\"use_p2p\":0}");
            }
        }

        this.storageManager = new DownloadStorageManager(this);
        this.storageManager.init();

        this.downloadListener = new DownloadEventDispatcher(this);
        String cacheDirPath = null;
        if (cacheDir != null) {
            cacheDirPath = cacheDir.getAbsolutePath();
        }
        String internalDirPath = null;
        if (internalDir != null) {
            internalDirPath = internalDir.getAbsolutePath();
        }
        // Registration uses downloadListener, so it has to come after the dispatcher is created.
        registerFactoryListeners(context, cacheDirPath, internalDirPath, proxyConfig);
        initDownloadController();
        AppSwitchNotifier.addListener(this.appSwitchListener);
        // When the app is already in front at creation, the engine is told right away instead of
        // waiting for the next switch event.
        if (AppSwitchNotifier.isAppInForeground(context)) {
            onAppToFront();
        }
    }


    /**
     * Returns at once; the migrator's upgrade check for the activity runs on the thread pool.
     */
    public void attachActivity(Activity activity) {
        ThreadPoolManager.getInstance().execute(new ActivityDownloadTask(this, activity));
    }

    public DownloadStorageManager getStorageManager() {
        return storageManager;
    }


    /**
     * Reports user data to the engine first, then sets the dispatcher, both directory-switch
     * listeners and the prepare listener on the engine's managers.
     */
    private void registerFactoryListeners(Context context, String cacheDirPath, String internalDirPath, String proxyConfig) {

        reportUserData(context);
        if (this.storageManager != null) {

        }
        FactoryManager.getDownloadManager().setDownloadListener(this.downloadListener);
        FactoryManager.getDownloadManager().setSwitchVideoDirectoryListener(this.videoDirectoryListener);
        FactoryManager.getDownloadManager().setSwitchRecordDirectoryListener(this.recordDirectoryListener);
        FactoryManager.getPlayManager().setPrepareListener(this.prepareListener);
    }

    /**
     * Creates and starts the controller only once; later calls leave the running one in place.
     */
    private void initDownloadController() {
        if (this.networkDownloadController == null) {
            this.networkDownloadController = new DownloadEventManager(QQLiveApplication.getAppContext(), this);
            this.networkDownloadController.start();
        }
    }

    /**
     * Each step runs only when its object exists: the controller gets onResume and the storage
     * manager is stopped.
     */
    public void stopDownloads() {
        if (this.networkDownloadController != null) {
            this.networkDownloadController.onResume();
        }
        if (this.storageManager != null) {
            this.storageManager.stop();
        }
    }

    /**
     * Collects device, account and app values as UserDataClass entries and hands the list to the
     * component manager. Every entry whose first argument is 1 carries a number turned into text;
     * every entry with 0 carries a string.
     */
    public void reportUserData(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        ArrayList userData = new ArrayList();
        userData.add(new UserDataClass(0, "QQ", LoginManager.getInstance().getQQToken()));
        userData.add(new UserDataClass(1, "MNC", Integer.toString(configuration.mnc)));
        userData.add(new UserDataClass(1, "MCC", Integer.toString(configuration.mcc)));
        userData.add(new UserDataClass(1, "platform", Integer.toString(10303)));
        // An empty wx token is sent as an empty string, so the key is always present.
        if (TextUtils.isEmpty(LoginManager.getInstance().getWxToken())) {
            userData.add(new UserDataClass(0, "wx_open_id", ""));
        } else {
            userData.add(new UserDataClass(0, "wx_open_id", LoginManager.getInstance().getWxToken()));
        }
        userData.add(new UserDataClass(0, "device_id", AppUtils.getDeviceId()));
        userData.add(new UserDataClass(0, "os_version", Build.VERSION.RELEASE));
        userData.add(new UserDataClass(0, "app_version_name", AppUtils.getAppVersionName(context)));
        userData.add(new UserDataClass(1, "app_version_code", Integer.toString(AppUtils.getAppVersionCode(context))));
        userData.add(new UserDataClass(1, "network_type", Integer.toString(AppUtils.getNetWorkType(context))));
        userData.add(new UserDataClass(0, "mac", AppUtils.getDeviceMacAddr(context)));
        userData.add(new UserDataClass(0, "device_model", AppUtils.getDeviceModel()));
        // A configured device level above 0 wins; 0 or below falls back to the level VcSystemInfo
        // measures.
        int playerLevel = MediaPlayerConfig.PlayerConfig.vod_device_level;
        if (playerLevel <= 0) {
            playerLevel = VcSystemInfo.getPlayerLevel();
        }

        userData.add(new UserDataClass(1, "play_capacity_level", Integer.toString(playerLevel)));

        FactoryManager.getComponentManager().setUserData(userData);
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public boolean isSuspended() {
        return this.suspended;
    }

    /**
     * Submission goes through the record manager; addDownload below instead asks the record
     * manager for a cache list by vid and definition.
     */
    public void addDownloadTask(CacheItem item, String episodeName, String format, String groupKey) {
        this.downloadRecordManager.submitDownload(item, episodeName, format, groupKey);
    }

    public void addDownload(int isCharge, String vid, String definition, boolean isDlna) {
        this.downloadRecordManager.requestCacheList(isCharge, vid, definition, isDlna);
    }

    public int getTaskStatus(String uid) {
        return this.downloadRecordManager.getDownloadState(uid);
    }

    public int deleteTasks(ArrayList<String> episodeIds) {
        return this.downloadRecordManager.deleteRecordsByEpisodeIds(episodeIds);
    }

    public int deleteDisplayItems(List<DownloadDisplayItem> displayItems, boolean unfinished) {
        return this.downloadRecordManager.deleteDisplayItems(displayItems, unfinished);
    }

    /**
     * Records are looked up by episode id here and by record id in findRecord, which are separate
     * lookups in the record manager.
     */
    public IDownloadRecord getRecord(String episodeId) {
        return this.downloadRecordManager.findRecordByEpisodeId(episodeId);
    }

    public IDownloadRecord findRecord(String recordId) {
        return this.downloadRecordManager.findRecordByRecordId(recordId);
    }

    public List<IDownloadRecord> getAllRecords() {
        return this.downloadRecordManager.getAllDownloadRecords();
    }

    /** Number of download records, finished or not. */
    public int getMaxItemCount() {
        List<IDownloadRecord> records = getAllRecords();
        // A null list from the record manager counts as 0.
        return records == null ? 0 : records.size();
    }

    public List<DownloadDisplayItem> getDisplayItems() {
        return this.downloadRecordManager.getDisplayItems();
    }

    public void refreshRecords() {
        this.downloadRecordManager.refreshRecordInfos();
    }

    public List<DownloadRecordInfo> getTasksByKey(String groupKey) {
        return this.downloadRecordManager.getValidRecordInfos(groupKey);
    }

    public DownloadRecordInfo getTask(String episodeId) {
        return this.downloadRecordManager.getRecordInfoByEpisodeId(episodeId);
    }

    public boolean addTask(DownloadRecordInfo record) {
        return this.downloadRecordManager.saveRecordInfo(record);
    }

    public int countCompletedTasks() {
        return this.downloadRecordManager.countCompletedRecords();
    }

    public int countUnfinishedTasks() {
        return this.downloadRecordManager.countUnfinishedRecords();
    }

    /**
     * Returns the manager's unfinished records, while getPausedRecords below returns its waiting
     * records; go by these delegates rather than the method names.
     */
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

    /**
     * Resume and stop calls go to DownloadActionHelper and return its int result codes.
     */
    public int resumeTask(String episodeId, int playFlag) {
        return this.videoStorageManager.resumeRecordByEpisode(episodeId, playFlag);
    }

    public int resumeTasks(ArrayList<String> videoIds) {
        return this.videoStorageManager.resumeRecords(videoIds);
    }

    public int autoResumeTasks() {
        return this.videoStorageManager.autoResumeRecords();
    }

    public int stopTask(String episodeId) {
        return this.videoStorageManager.stopRecordByEpisode(episodeId);
    }

    public int stopAllTasks() {
        return this.videoStorageManager.stopAllRecords();
    }

    /**
     * Returns the storage manager's current label; getStorageRootPath returns its current path.
     */
    public String getCurrentStoragePath() {
        return this.storageManager.getCurrentLabel();
    }

    public String getStorageRootPath() {
        return this.storageManager.getCurrentPath();
    }

    /**
     * Forwards the flag to the controller's network check; without a controller nothing happens.
     */
    public void setNetworkDownloadEnabled(boolean enabled) {
        if (this.networkDownloadController != null) {
            this.networkDownloadController.checkNetwork(enabled);
        }
    }

    /**
     * Reports the controller's resume-pending state, or false when no controller exists.
     */
    public boolean isNetworkDownloadEnabled() {
        return this.networkDownloadController != null ? this.networkDownloadController.isResumePending() : false;
    }

    public void setEventListener(VideoDirectoryCallback listener) {
        this.eventListener = listener;
    }

    public void setCacheListener(RecordDirectoryCallback listener) {
        this.cacheListener = listener;
    }

    public void clearCache2() {
        FactoryManager.getComponentManager().clearCache();
    }

    /**
     * Empty names are ignored, and the engine is written only when the state differs, so repeating
     * the same state neither writes nor reports. A change to state 2 also reports the unfinished
     * task count.
     */
    public void setVideoStorageState(String videoStorage, int state) {
        if (!CommonUtils.isEmpty(videoStorage)) {

            if (FactoryManager.getDownloadManager().getVideoStorageState(videoStorage) != state) {
                FactoryManager.getDownloadManager().setVideoStorageState(videoStorage, state);
                if (state == 2) {
                    MTAReport.reportUserEvent("dl_downloading_storage_exception", "record_num", String.valueOf(countUnfinishedTasks()));
                }
            }

        }
    }

    /**
     * An empty name yields 2 without asking the engine.
     */
    public int getVideoStorageState(String videoStorage) {
        if (!CommonUtils.isEmpty(videoStorage)) {

            return FactoryManager.getDownloadManager().getVideoStorageState(videoStorage);
        }


        return 2;
    }

    public void loadOfflineDownloads(Boolean app_in_foreground) {
        FactoryManager.getDownloadManager().loadOfflineDownloads(app_in_foreground);
    }

    /**
     * An empty root is ignored, so the engine keeps its current video storage.
     */
    public void switchVideoStorage(String newStorageRoot) {
        if (!CommonUtils.isEmpty(newStorageRoot)) {
            FactoryManager.getDownloadManager().switchVideoStorage(newStorageRoot);
        }
    }

    public void switchRecordStorage(IRecordSwitchHelper switcher) {
        AppLog.debug("QQLiveDownloadModel", "download-->QQLiveDownloader::switchRecordStorage()");

        FactoryManager.getDownloadManager().switchRecordStorage(switcher);
    }

    /**
     * A null map is ignored. Engine storages whose key is not in the map are removed first, and
     * then every map entry is set to its root plus videoDirectory, so a key present in both is
     * kept and set again with its current root.
     */
    public void notifyStorageMapChanged(Map<String, String> storageMap) {
        AppLog.debug("QQLiveDownloadModel", "download-->QQLiveDownloader::notifyStorageMapChanged()");
        if (storageMap == null) {
            return;
        }

        List<String> storages = FactoryManager.getDownloadManager().getVideoStoragesList();
        if ((storages != null) && (storages.size() > 0)) {
            for (String storage : storages) {
                if (storageMap.containsKey(storage)) {
                    continue;
                }
                FactoryManager.getDownloadManager().removeVideoStorage(storage);
            }
        }

        Iterator iterator = storageMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();

            String key = (String) entry.getKey();
            String val = (String) entry.getValue();

            AppLog.debug("QQLiveDownloadModel", "download-->QQLiveDownloader::notifyStorageMapChanged() key = " + key + "  val = " + val);

            String storagePath = val + this.videoDirectory;

            FactoryManager.getDownloadManager().setVideoStorage(key, storagePath);
        }
    }

    public void addDownloadListener(IDownloadListener listener) {
        this.downloadListener.addDownloadListener(listener);
    }

    public void removeDownloadListener(IDownloadListener listener) {
        this.downloadListener.removeDownloadListener(listener);
    }

    public void addRecordListener(DirectorySwitchCallback listener) {
        this.downloadListener.addCacheListener(listener);
    }

    public void removeRecordListener(DirectorySwitchCallback listener) {
        this.downloadListener.removeCacheListener(listener);
    }

    /**
     * Both locks are taken together and only when not already held, so repeated calls do not stack
     * counts on the locks, which are reference-counted by default on Android. Nothing happens if
     * either lock is missing.
     */
    public void acquireWakeLocks() {
        if ((!this.wakeLocksHeld) && (this.wifiLock != null) && (this.wakeLock != null)) {
            this.wifiLock.acquire();
            this.wakeLock.acquire();
            this.wakeLocksHeld = true;
        }
    }

    /**
     * Releases only what acquireWakeLocks took, so an extra call does nothing rather than
     * releasing a lock that is not held.
     */
    public void releaseWakeLocks() {
        if ((this.wakeLocksHeld) && (this.wifiLock != null) && (this.wakeLock != null)) {
            this.wifiLock.release();
            this.wakeLock.release();
            this.wakeLocksHeld = false;
        }
    }

    /**
     * AppSwitchListener calls this on its own thread, while onAppToFront runs from init and from
     * ForegroundRunnable.
     */
    public void onAppToBackground() {
        FactoryManager.getComponentManager().appToBack();
    }

    public void onAppToFront() {
        FactoryManager.getComponentManager().appToFront();
    }
}

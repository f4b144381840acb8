package com.tencent.qqlive.ona.game.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.base.WeakRefList;
import com.tencent.qqlive.ona.web.MttHelper;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.services.download.DownloadCallbacks;
import com.tencent.qqlive.services.download.DownloadStateListener;
import com.tencent.tmassistantsdk.openSDK.TMQQDownloaderOpenSDK;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

public class ApkDownloadManager {
  /**
   * Only gates info logging; it is set false in the static block and nowhere else in this class.
   */
  private static boolean debugEnabled;
  private static ApkDownloadManager instance;

  static {
    ApkDownloadManager.debugEnabled = false;
    ApkDownloadManager.instance = null;
  }

  private TMQQDownloaderOpenSDK downloaderSdk;
  private DownloadStateListener downloadListener;
  Handler mainHandler;
  /**
   * True only when the SDK reports the downloader installed and SDK mode is on; it is read only
   * for the install-complete report.
   */
  private boolean qqDownloaderInstalled;
  private WeakRefList<PackageRemovedListener> removedListeners;
  /**
   * Taken from the game_apk_download_mode config in the constructor; any nonzero value turns it
   * on.
   */
  private boolean sdkModeEnabled;
  /**
   * Maps a download key to its task details; entries are added in startTaskWithExtra and never
   * removed in this class.
   */
  private HashMap<String, DownloadTask> tasks;
  private WeakRefList<DownloadTaskListener> taskListeners;

  /**
   * Translates a service download state into the code handed to listeners and callbacks. For
   * example, 4 and 9 both become 11, 3 and 5 become 14, and any unlisted state such as 0 or 7
   * becomes 12.
   */
  static int toDownloadStateCode(int i) {
    switch (i) {
      case 1:
        return 16;
      case 2:
        return 13;
      case 3:
      case 5:
        return 14;
      case 4:
      case 9:
        return 11;
      case 6:
        return 10;
      case 8:
        return 15;
      case 10:
        return 17;
    }
    return 12;
  }

  /**
   * Order matters. The SDK is initialised before refreshInstallState queries it. The task map and
   * listener lists exist before the receiver and service listener are registered, because their
   * callbacks use them.
   */
  private ApkDownloadManager() {
    super();
    downloaderSdk = null;
    qqDownloaderInstalled = false;
    sdkModeEnabled = false;
    downloadListener = new DownloadEventListener(this);
    taskListeners = new WeakRefList<DownloadTaskListener>();
    removedListeners = new WeakRefList<PackageRemovedListener>();
    sdkModeEnabled = (AppConfig.getConfig("game_apk_download_mode", 0) != 0);
    downloaderSdk = TMQQDownloaderOpenSDK.getInstance();
    downloaderSdk.initQQDownloaderOpenSDK(QQLiveApplication.getAppContext());
    refreshInstallState();
    mainHandler = new Handler(Looper.getMainLooper());
    tasks = new HashMap<String, DownloadTask>();
    InstalledReceiver receiver = new InstalledReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.intent.action.PACKAGE_ADDED");
    filter.addAction("android.intent.action.PACKAGE_REMOVED");
    filter.addDataScheme("package");
    QQLiveApplication.getAppContext().registerReceiver(receiver, filter);
    DownloadCallbacks.registerListener(downloadListener);
  }

  public void addRemovedListener(PackageRemovedListener removedListener) {
    removedListeners.add(removedListener);
  }

  public void addTaskListener(DownloadTaskListener taskListener) {
    taskListeners.add(taskListener);
  }

  /**
   * Looks the task up by this exact URL. An unknown URL is still cancelled, but the request
   * carries a null package and null extra parameters.
   */
  public void cancelTask(String url) {
    String packageName = null;
    if (debugEnabled) {
      AppLog.info("ApkDownloadManager", "cancelTask:url:" + url);
    }
    DownloadTask task = tasks == null ? null : tasks.get(url);
    String extraParams = null;
    if (task != null) {
      packageName = task.packageName;
      extraParams = task.extraParams;
    }
    Properties properties = MTAReport.getCommonProperties();
    properties.put("extraParams", extraParams);
    DownloadCallbacks.cancelDownload(url, packageName, properties);
  }

  /**
   * An installed package short-circuits: the callback gets state 6 (remapped to 10) on the main
   * thread without asking the service. Otherwise a key already used for this package replaces the
   * given URL, so the service is queried under the key the download started with.
   */
  public void checkDownloadState(String packageName, String url, DownloadStateCallback callback) {
    if (debugEnabled) {
      AppLog.info("ApkDownloadManager", "checkDownloadState:packageName:" + packageName + " url:" + url);
    }
    if (AppUtils.isAppInstall(QQLiveApplication.getAppContext(), packageName) > 0) {
      mainHandler.post(new PackageStateRunnable(this, callback, url, packageName));
      return;
    }
    String key = findTaskKeyByPackage(packageName);
    if (!TextUtils.isEmpty(key)) {
      url = key;
    }
    DownloadCallbacks.queryDownloadState(url, packageName, new DownloadStateForwarder(this, callback));
  }

  /**
   * Linear scan that returns the key of the first task with this package; it returns null for a
   * null package or when nothing matches.
   */
  private String findTaskKeyByPackage(String packageName) {
    if (tasks != null) {
      Iterator<HashMap.Entry<String, DownloadTask>> iterator = tasks.entrySet().iterator();
      while (iterator.hasNext()) {
        HashMap.Entry<String, DownloadTask> entry = iterator.next();
        DownloadTask task = entry.getValue();
        if (packageName != null && task != null && packageName.equals(task.packageName)) {
          return entry.getKey();
        }
      }
    }
    return null;
  }

  public static ApkDownloadManager getInstance() {
    if (instance == null) {
      instance = new ApkDownloadManager();
    }
    return instance;
  }

  /**
   * Same scan as findTaskKeyByPackage, but returns the task's channel. It returns an empty string
   * for an empty package, no match or any exception; a matching task with a null channel returns
   * null.
   */
  private String getChannelByPackage(String packageName) {
    String channel = "";
    try {
      if (!TextUtils.isEmpty(packageName) && tasks != null) {
        Iterator<HashMap.Entry<String, DownloadTask>> iterator = tasks.entrySet().iterator();
        while (iterator.hasNext()) {
          HashMap.Entry<String, DownloadTask> entry = iterator.next();
          DownloadTask task = entry.getValue();
          if (task != null && packageName.equals(task.packageName)) {
            return task.channel;
          }
        }
      }
    } catch (Exception e) {
      // fall back to an empty channel
    }
    return channel;
  }

  final void notifyPackageRemoved(String packageName) {
    removedListeners.forEach(new PackageRemovedNotifier(this, packageName));
  }

  void notifyTaskProgress(String url, String packageName, int progress) {
    taskListeners.forEach(new ProgressNotifier(this, url, packageName, progress));
  }

  /**
   * States 4 and 9 with a non-empty message treat the message as the saved file path and record
   * it. On 4 the path also goes to MttHelper.installApk, but only if the URL has a task in this
   * manager's map. State 10 posts a network-error toast to the main thread. All task listeners
   * then get the remapped state. State 6 with a package name reports install completion, with
   * channel, downloader flag and extra parameters.
   */
  final void notifyTaskStateChanged(String url, String packageName, int state, int progress, String extra, String message) {
    if ((state == 4 || state == 9) && !TextUtils.isEmpty(message)) {
      ApkDownloadDbHelper.getInstance().updateSavePath(packageName, message);
      if (state == 4 && tasks.get(url) != null) {
        MttHelper.installApk(message);
      }
    } else if (state == 10) {
      mainHandler.post(new NetErrorToastRunnable(this));
    }
    taskListeners.forEach(new TaskStateNotifier(this, url, packageName, state, progress, extra, message));
    if (!TextUtils.isEmpty(packageName) && state == 6) {
      // The install broadcast passes an empty URL, so the key is found by package to reach the
      // task's extra parameters.
      if (TextUtils.isEmpty(url)) {
        url = findTaskKeyByPackage(packageName);
      }
      DownloadTask task = tasks == null ? null : tasks.get(url);
      String extraParams = task == null ? null : task.extraParams;
      MTAReport.reportUserEvent("game_apk_install_complete", "packageName", packageName, "channel", getChannelByPackage(packageName), "qqdownloader", String.valueOf(qqDownloaderInstalled), "extraParams", extraParams == null ? "" : extraParams);
    }
  }

  /**
   * Same lookup as cancelTask, but asks the service to pause instead.
   */
  public void pauseTask(String url) {
    String packageName = null;
    if (debugEnabled) {
      AppLog.info("ApkDownloadManager", "pauselTask:url:" + url);
    }
    DownloadTask task = tasks == null ? null : tasks.get(url);
    String extraParams = null;
    if (task != null) {
      packageName = task.packageName;
      extraParams = task.extraParams;
    }
    Properties properties = MTAReport.getCommonProperties();
    properties.put("extraParams", extraParams);
    DownloadCallbacks.pauseDownload(url, packageName, properties);
  }

  /**
   * If the SDK call throws, state stays -1 and counts as not installed; the flag is also forced
   * false when SDK mode is off.
   */
  private boolean refreshInstallState() {
    int state = -1;
    try {
      state = downloaderSdk.checkQQDownloaderInstalled();
    } catch (Throwable throwable) {
      AppLog.logException("ApkDownloadManager", throwable);
    }
    qqDownloaderInstalled = state == 0;
    if (!sdkModeEnabled) {
      qqDownloaderInstalled = false;
    }
    return qqDownloaderInstalled;
  }

  public void removeRemovedListener(PackageRemovedListener removedListener) {
    removedListeners.remove(removedListener);
  }

  public void removeTaskListener(DownloadTaskListener taskListener) {
    taskListeners.remove(taskListener);
  }

  public void startTask(String packageName, String url, String appName, String iconUrl) {
    startTaskRecorded(packageName, url, appName, iconUrl, null, null, false);
  }

  public void startTaskRecorded(String packageName, String url, String appName, String iconUrl, String action, String channel, boolean recordedDb) {
    startTaskWithExtra(packageName, url, appName, iconUrl, action, channel, recordedDb, null);
  }

  /**
   * Reuses an existing key for the package, so restarting with a new URL goes on under the first
   * key. Example: starting package p with URL a and then URL b sends both requests under key a.
   * The first call's task details stay in the map, while each service request gets the current
   * channel, icon, name and extraParams.
   */
  public void startTaskWithExtra(String packageName, String url, String appName, String iconUrl, String action, String channel, boolean recordedDb, String extraParams) {
    if (ApkDownloadManager.debugEnabled) {
      AppLog.info("ApkDownloadManager", "startTask:packageName:" + packageName + " url:" + url + " appName:" + appName + " action:" + action + "channel:" + channel);
    }
    String key = findTaskKeyByPackage(packageName);
    if (TextUtils.isEmpty(key)) {
      key = url;
    }
    if (!tasks.containsKey(key)) {
      DownloadTask task = new DownloadTask();
      task.packageName = packageName;
      task.appName = appName;
      task.iconUrl = iconUrl;
      task.channel = channel;
      task.extraParams = extraParams;
      tasks.put(key, task);
    }
    Properties properties = MTAReport.getCommonProperties();
    properties.put("extraParams", extraParams);
    DownloadCallbacks.startDownload(key, packageName, channel, iconUrl, appName, properties);
    if (recordedDb) {
      // The local time is stored as text in the saved row.
      String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
      boolean saveSuccess = ApkDownloadDbHelper.getInstance().saveTask(packageName, appName, iconUrl, action, time);
      if (ApkDownloadManager.debugEnabled) {
        AppLog.info("ApkDownloadManager", (saveSuccess ? "addItem suc" : "addItem failed"));
      }
    }
  }

  /**
   * Turns system package broadcasts into manager events. An added package becomes state 6 with an
   * empty URL, and a removed package goes to the removal listeners.
   */
  public static class InstalledReceiver extends BroadcastReceiver {
    final ApkDownloadManager manager;

    public InstalledReceiver(ApkDownloadManager manager) {
      super();
      this.manager = manager;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
        Uri data = intent.getData();
        if (data != null) {
          // For a package: URI, the scheme-specific part is the package name.
          String packageName = data.getSchemeSpecificPart();
          manager.notifyTaskStateChanged("", packageName, 6, 0, null, null);
        }
      } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
        Uri data = intent.getData();
        if (data != null) {
          String packageName = data.getSchemeSpecificPart();
          manager.notifyPackageRemoved(packageName);
        }
      }
    }
  }
}

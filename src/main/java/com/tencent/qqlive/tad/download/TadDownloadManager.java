/*
 * Drives ad APK downloads through the DownloadCallbacks service and mirrors their progress into
 * notifications, toasts and app-wide broadcasts. startTask records an ApkInfo for each url and a
 * package-to-oid entry, registers the shared listener once, and starts the download. Both listener
 * callbacks act only on urls found in packageUrlMap. A completed download sends the download ping
 * and may auto-install after INSTALL_DELAY, and InstalledReceiver sends the install ping when a
 * recorded package is added.
 */
package com.tencent.qqlive.tad.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.ads.service.PingHelper;
import com.tencent.ads.utility.AdLog;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.web.MttHelper;
import com.tencent.qqlive.services.download.DownloadCallbacks;
import com.tencent.qqlive.services.download.DownloadStateListener;
import com.tencent.tvoem.R;

import java.util.HashMap;
import java.util.Properties;

public class TadDownloadManager
{
  private static final String TAG = "TadDownloadManager";
  public static final String DOWNLOAD_MIND_ID = "10002";
  public static final String INSTALL_MIND_ID = "10013";
  public static final long INSTALL_DELAY = 3000L;
  private static TadDownloadManager mAdDownloadManager = null;
  /**
   * Lets startTask register downloadListener with DownloadCallbacks only on its first call.
   */
  private boolean hasRegisterSDKListener = false;
  DownloadStateListener downloadListener = new DownloadStateListener()
  {
    public void onDownloadStateChanged(String url, String extraInfo, int state, int progress, String savePath)
    {
      // a negative progress reports a state change instead of progress
      if (progress < 0)
        onDownloadTaskStateChanged(url, extraInfo, state, 0, "", savePath);
      else
        onDownloadTaskProgressChanged(url, extraInfo, progress);
    }

    // Maps service states to broadcast codes: 2 broadcasts 1, 4 broadcasts 2, 3 broadcasts 4, and
    // 7 broadcasts 3. State 5 only removes the notification and broadcasts nothing, and other
    // states are ignored. A url mapped to a null ApkInfo still runs these branches, with an empty
    // oid and a null name.
    public void onDownloadTaskStateChanged(final String url, String extraInfo, int state, int errorCode, String errorMsg, final String savePath)
    {
      String name = null;
      String iconUrl = null;
      Bitmap icon = null;
      boolean autoInstall = false;
      if ((TadDownloadManager.this.packageUrlMap != null) && (TadDownloadManager.this.packageUrlMap.containsKey(url)))
      {
        TadDownloadManager.ApkInfo info = (TadDownloadManager.ApkInfo)TadDownloadManager.this.packageUrlMap.get(url);
        String oid;
        if (info != null)
        {
          oid = info.oid;
          String packageName = info.packageName;
          name = info.name;
          iconUrl = info.iconUrl;
          icon = info.icon;
          autoInstall = info.autoInstall;
        }
        else
        {
          oid = "";
        }
        if (state == 2)
        {
          AdLog.d("TadDownloadManager", "onDownloadSDKTaskStateChanged State_DOWNLOADING");
          // Posts the notification at progress 0 and broadcasts code 1, the same code startTask
          // sends.
          TadNotificationManager.getInstance().notify(url, name, 0, iconUrl, icon, savePath, false, autoInstall, true);
          TadDownloadManager.this.broadCastState(savePath, url, 1);
        }
        else if (state == 5)
        {
          TadNotificationManager.getInstance().cancel(url);
        }
        else if (state == 4)
        {
          AdLog.d("TadDownloadManager", "onDownloadSDKTaskStateChanged State_SUCCEED");
          // DOWNLOAD_MIND_ID is sent with the order's oid, or with an empty oid when no ApkInfo is
          // stored.
          PingHelper.sendActionPing(oid, "10002");
          TadNotificationManager.getInstance().notify(url, name, 100, iconUrl, icon, savePath, true, autoInstall);
          // Installs after INSTALL_DELAY (3000 ms) on the main-looper handler, then clears the
          // notification.
          if (autoInstall)
            TadDownloadManager.this.mUiHandler.postDelayed(new Runnable()
            {
              public void run()
              {
                MttHelper.installApk(savePath);
                TadNotificationManager.getInstance().cancel(url);
              }
            }, 3000L);
          TadDownloadManager.this.broadCastState(savePath, url, 2);
          // In landscape the user also gets a toast, and its text gains the delay notice when
          // autoInstall is set.
          if (TadDownloadManager.this.getScreenOrientation() == 2)
          {
            String message = name + "下载完成";
            if (autoInstall)
              message = name + "下载完成，3秒后自动弹出安装";
            AdLog.d("ORIENTATION_LANDSCAPE show toast: " + message);
            ToastUtils.showShort(message);
          }
        }
        else if (state == 3)
        {
          AdLog.d("TadDownloadManager", "onDownloadSDKTaskStateChanged State_FAILED");
          TadNotificationManager.getInstance().cancel(url);
          // Replaces a null name so the toast does not begin with the text null; the tip shown
          // depends on whether the network is available.
          if (name == null)
            name = "";
          ToastUtils.showShort(NetworkUtils.isNetworkAvailable()
              ? name + QQLiveApplication.getAppContext().getString(R.string.apk_download_error_tips)
              : name + QQLiveApplication.getAppContext().getString(R.string.apk_download_net_error_tips));
          TadDownloadManager.this.broadCastState(savePath, url, 4);
        }
        else if (state == 7)
        {
          AdLog.d("TadDownloadManager", "onDownloadSDKTaskStateChanged State_DELETE");
          TadNotificationManager.getInstance().cancel(url);
          TadDownloadManager.this.broadCastState(savePath, url, 3);
        }
      }
    }

    public void onDownloadTaskProgressChanged(String url, String extraInfo, int progress)
    {
      // Progress updates carry no save path, so notify receives null for it and false for the
      // finished flag.
      if ((TadDownloadManager.this.packageUrlMap != null) && (TadDownloadManager.this.packageUrlMap.containsKey(url)))
      {
        TadDownloadManager.ApkInfo info = (TadDownloadManager.ApkInfo)TadDownloadManager.this.packageUrlMap.get(url);
        String name;
        String iconUrl;
        Bitmap icon;
        boolean autoInstall;
        if (info != null)
        {
          String packageName = info.packageName;
          name = info.name;
          iconUrl = info.iconUrl;
          icon = info.icon;
          autoInstall = info.autoInstall;
        }
        else
        {
          icon = null;
          autoInstall = false;
          iconUrl = null;
          name = null;
        }
        TadNotificationManager.getInstance().notify(url, name, progress, iconUrl, icon, null, false, autoInstall);
      }
    }
  };
  /**
   * Bound to the main looper, so delayed installs run on the UI thread whichever thread delivers
   * the callback.
   */
  Handler mUiHandler = new Handler(Looper.getMainLooper());
  /**
   * Keyed by download url; both listener callbacks ignore urls absent from it.
   */
  HashMap<String, ApkInfo> packageUrlMap = new HashMap();
  /**
   * Maps a package name to its oid, so InstalledReceiver can ping only for packages that startTask
   * recorded.
   */
  HashMap<String, String> packageNameMap = new HashMap();

  private TadDownloadManager()
  {
    // Registered on the application context with the package data scheme, since PACKAGE_ADDED
    // intents carry data such as package:com.example.app.
    InstalledReceiver receiver = new InstalledReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.intent.action.PACKAGE_ADDED");
    filter.addDataScheme("package");
    QQLiveApplication.getAppContext().registerReceiver(receiver, filter);
  }

  /**
   * The first call creates the instance, which registers the install receiver; later calls return
   * that same instance.
   */
  public static TadDownloadManager getInstance()
  {
    if (mAdDownloadManager == null)
      mAdDownloadManager = new TadDownloadManager();
    return mAdDownloadManager;
  }

  public void installApp(String apkPath, String url)
  {
    apkPath = "file://" + apkPath;
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setDataAndType(Uri.parse(apkPath), "application/vnd.android.package-archive");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    ActivityStack.getCurrentActivity().startActivity(intent);
    TadNotificationManager.getInstance().cancel(url);
  }

  public void startTask(String oid, String packageName, String url, String appName, String iconUrl, Bitmap icon, boolean autoInstall)
  {
    AdLog.d("TadDownloadManager", "startTask oid: " + oid + ", packageName: " + packageName + ", url: " + url + ", appName: " + appName + ", iconUrl: " + iconUrl + ", icon: " + icon + ", autoInstall: " + autoInstall);
    // Only the first call for a url stores its ApkInfo and package mapping. Repeat calls keep the
    // original details but still broadcast, toast and start the download again.
    if (!this.packageUrlMap.containsKey(url))
    {
      ApkInfo info = new ApkInfo();
      info.oid = oid;
      info.packageName = packageName;
      info.name = appName;
      info.iconUrl = iconUrl;
      info.icon = icon;
      info.autoInstall = autoInstall;
      this.packageUrlMap.put(url, info);
      this.packageNameMap.put(packageName, oid);
    }
    // No save path is known yet, so an empty string is broadcast with state 1.
    broadCastState("", url, 1);
    if (getScreenOrientation() == 2)
    {
      String message = "正在下载" + appName;
      AdLog.d("ORIENTATION_LANDSCAPE show toast: " + message);
      ToastUtils.showShort(message);
    }
    if (!this.hasRegisterSDKListener)
    {
      DownloadCallbacks.registerListener(this.downloadListener);
      this.hasRegisterSDKListener = true;
    }
    DownloadCallbacks.startDownload(url, null);
  }

  /**
   * Codes used in this package are 1 started, 2 done, 3 deleted, 4 failed, and 5 cancelled from
   * TadCancelActivity.
   */
  public void broadCastState(String savePath, String url, int state)
  {
    AdLog.d("TadDownloadManager", "broadCastState state: " + state);
    Intent intent = new Intent();
    intent.setAction("com.tencent.qqlive.tad.download.taddownloadmanager");
    intent.putExtra("savePath", savePath);
    intent.putExtra("url", url);
    intent.putExtra("state", state);
    QQLiveApplication.getAppContext().sendBroadcast(intent);
  }

  // 3 = square, 1 = portrait, 2 = landscape
  final int getScreenOrientation()
  {
    // A 1080 by 1920 display has the smaller width, so it returns 1; 1920 by 1080 returns 2.
    Display display = ((WindowManager)QQLiveApplication.getAppContext().getSystemService("window")).getDefaultDisplay();
    if (display.getWidth() == display.getHeight())
      return 3;
    if (display.getWidth() < display.getHeight())
      return 1;
    return 2;
  }

  public void cancelTask(String url)
  {
    DownloadCallbacks.cancelDownload(url, (String)null, (Properties)null);
  }

  public static class InstalledReceiver extends BroadcastReceiver
  {
    final TadDownloadManager owner;

    public InstalledReceiver(TadDownloadManager manager)
    {
      this.owner = manager;
    }

    public void onReceive(Context context, Intent intent)
    {
      if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED"))
      {
        // For data package:com.example.app the scheme-specific part is com.example.app, which is
        // the key looked up in packageNameMap.
        String packageName = intent.getData().getSchemeSpecificPart();
        AdLog.d("TadDownloadManager", "installed packagename: " + packageName);
        // Only packages recorded by startTask trigger INSTALL_MIND_ID; other installs are logged
        // and ignored.
        if ((this.owner.packageNameMap != null) && (this.owner.packageNameMap.get(packageName) != null))
        {
          String oid = (String)this.owner.packageNameMap.get(packageName);
          AdLog.d("TadDownloadManager", "installed doMindPing oid: " + oid);
          PingHelper.sendActionPing(oid, "10013");
        }
      }
    }
  }

  public static class ApkInfo
  {
    public String oid;
    public String packageName;
    public String name;
    public String iconUrl;
    public Bitmap icon;
    public boolean autoInstall;
  }
}

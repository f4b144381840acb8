/*
 * Lazily created singleton that sends shares to QQ through a Tencent SDK client. share() builds a
 * bundle from ShareData and runs a QqShareTask on the thread pool, which calls
 * tauthClient.shareToQQ. The bundle holds the target url, the title, the first picture's thumb as
 * the image and the subtitle as the summary. isMobileQqInstalled looks up the QQ package and
 * compares its version with checkQqState and isVersionLower.
 */
package com.tencent.qqlive.ona.share;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.tauth.Tencent;

public class ShareManager
{
  /**
   * volatile lets the double-checked locking in getInstance publish a fully constructed instance
   * to other threads.
   */
  private static volatile ShareManager instance;
  /**
   * Created once with the singleton. QqShareTask reads this package-private field from the pool
   * thread.
   */
  Tencent tauthClient = Tencent.createInstance("YOUR_QQ_APP_ID", QQLiveApplication.getAppContext());

  private ShareManager()
  {
  }

  public static ShareManager getInstance()
  {
    if (instance == null)
    {
      synchronized (ShareManager.class)
      {
        if (instance == null)
          instance = new ShareManager();
      }
    }
    return instance;
  }

  // True only when mobile QQ is installed and its version is not below the required one
  public boolean isMobileQqInstalled()
  {
    int state = checkQqState("com.tencent.mobileqq", String.valueOf(41));
    return state != 1 ? state != 3 : false;
  }

  public void share(Activity activity, int shareType, ShareData shareData, ShareUIData shareUIData)
  {
    Bundle bundle = new Bundle();
    bundle.putString("targetUrl", shareData.getUrl());
    String title = shareData.getTitle();
    // An empty title is sent as a single space rather than left out, and the summary below is
    // handled the same way.
    bundle.putString("title", TextUtils.isEmpty(title) ? " " : title);
    // Only the first picture is used, through its thumb url. With no pictures, the bundle has no
    // imageUrl.
    if (!CommonUtils.isEmpty(shareData.getPictures()))
      bundle.putString("imageUrl", shareData.getPictures().get(0).getThumbUrl());
    String summary = shareData.getSubtitle();
    bundle.putString("summary", TextUtils.isEmpty(summary) ? " " : summary);
    // The share runs on a pool thread, so this method returns before shareToQQ is called.
    if (this.tauthClient != null)
      ThreadPoolManager.getInstance().execute(new QqShareTask(this, activity, bundle, shareData));
  }

  // 1: not installed, 2: installed, 3: installed but older than the required version
  private int checkQqState(String packageName, String requiredVersion)
  {
    int state = 1;
    try
    {
      PackageInfo packageInfo = QQLiveApplication.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
      if (packageInfo != null)
      {
        state = 2;
        if (isVersionLower(packageInfo.versionName, requiredVersion))
          state = 3;
      }
    }
    catch (PackageManager.NameNotFoundException e)
    {
      // A missing package leaves state at 1. Only NameNotFoundException is caught here.
      AppLog.info("QQShareManager", "mobile qq is not installed");
    }
    return state;
  }

  /**
   * Keeps only the digits of each version, pads the shorter string with trailing zeros and
   * compares them as numbers. For example, installed "2.10" gives "210" and required "2.3" gives
   * "23", padded to "230". Since 210 < 230, the result is true. Equal-length strings compare
   * directly. A version with no digits makes Long.valueOf throw NumberFormatException.
   */
  private boolean isVersionLower(String installedVersion, String requiredVersion)
  {
    String installedDigits = installedVersion.replaceAll("[^0-9]", "");
    String requiredDigits = requiredVersion.replaceAll("[^0-9]", "");
    String installed = installedDigits.replace(".", "");
    String required = requiredDigits.replace(".", "");
    if (installed.length() > required.length())
    {
      int diff = installed.length() - required.length();
      if (diff != 0)
      {
        for (int j = 0; j < diff; j++)
          required = required + "0";
        if (Long.valueOf(installed).longValue() < Long.valueOf(required).longValue())
          return true;
      }
    }
    else if (installed.length() == required.length())
    {
      if (Long.valueOf(required).longValue() > Long.valueOf(installed).longValue())
        return true;
    }
    else
    {
      int diff = required.length() - installed.length();
      if (diff != 0)
      {
        for (int j = 0; j < diff; j++)
          installed = installed + "0";
        if (Long.valueOf(required).longValue() > Long.valueOf(installed).longValue())
          return true;
      }
    }
    return false;
  }
}

/*
 * Base class whose methods are empty defaults. When AdDownloader.isSupported(), getInstance loads
 * the com.tencent.ads.download.TMAssistantService subclass by reflection; otherwise it uses this
 * class itself. The constants 0x01 to 0x08 are plain int codes, and getConstValue here ignores its
 * argument and returns an empty string.
 */
package com.tencent.ads.service;

import android.content.Context;
import android.os.Bundle;

import com.tencent.ads.utility.AdUtils;

/**
 * TMAssistant的母类，所有应用宝的功能都在该类下面以空方法的的形式进行实现。
 */
public class DownloadAssistant {

  // 枚举定义
  /** Package Name */
  public static final int PackageName = 0x01;

  /** Version Code */
  public static final int VersionCode = 0x02;

  /** Channel ID */
  public static final int ChannelID = 0x03;

  /** Via */
  public static final int Via = 0x04;

  /** 自动开始下载 */
  public static final int AutoDownload = 0x05;
  /** 自动开始安装 */
  public static final int AutoInstall = 0x06;
  /** TaskAppID */
  public static final int TaskAppID = 0x07;
  /** SNGAppID */
  public static final int SNGAppID = 0x08;

  /**
   * Static, so setContext on any instance changes the context that every instance returns.
   */
  private static Context mContext;

  private static final String className = "com.tencent.ads.download.TMAssistantService";

  /**
   * 静态实例.
   */
  private static DownloadAssistant mTMAssistantBase = null;

  /**
   * 获取应用宝DownloadAssistant的实例
   * 
   * @return DownloadAssistant的引用，创建失败时为null.
   */
  public synchronized static DownloadAssistant getInstance() {
    if (mTMAssistantBase == null) {
      if (AdDownloader.isSupported()) {
        try {
          // The class needs a public no-argument constructor and must extend DownloadAssistant. If
          // creation or the cast fails, the exception is reported, the field stays null, and the
          // next call tries again.
          mTMAssistantBase = (DownloadAssistant) Class.forName(className).newInstance();
        } catch (Exception e) {
          AdUtils.unignoreableException("TMAssistantService Create Faile", e);
        }
      } else {
        mTMAssistantBase = new DownloadAssistant();
      }
    }
    return mTMAssistantBase;
  }

  public void init(Context context) {

  }

  public void setContext(Context context) {
    mContext = context;
  }

  public Context getContext() {
    return mContext;
  }

  /**
   * 默认实现不做处理.
   * 
   * @return 始终为false
   */
  public boolean start(Bundle bundle) {

    return false;
  }

  public String getConstValue(int constValue) {
    return "";
  }

}

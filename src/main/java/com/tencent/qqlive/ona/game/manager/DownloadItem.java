/*
 * Mutable row read from the download table. state starts at 0 and is set to 10 or 11 by the
 * helper's filter.
 */
package com.tencent.qqlive.ona.game.manager;

public class DownloadItem {
  public String packageName;
  public String iconUrl;
  public String appName;
  public String savePath;
  public String action;
  public String time;
  final ApkDownloadDbHelper dbHelper;
  public int state;

  public DownloadItem(ApkDownloadDbHelper dbHelper) {
    this.dbHelper = dbHelper;
    state = 0;
  }

}

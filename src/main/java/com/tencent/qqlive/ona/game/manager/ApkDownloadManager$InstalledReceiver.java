package com.tencent.qqlive.ona.game.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Turns package broadcasts into manager calls. The package name is the scheme-specific part of the
 * package: data URI.
 */
public class ApkDownloadManager$InstalledReceiver extends BroadcastReceiver {
  final ApkDownloadManager manager;

  public ApkDownloadManager$InstalledReceiver(ApkDownloadManager manager) {
    super();
    this.manager = manager;
  }

  @Override // android.content.BroadcastReceiver
  public void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
      Uri data = intent.getData();
      if (data != null) {
        String packageName = data.getSchemeSpecificPart();
        // An added package is reported as state 6 with an empty url, so the manager finds the task
        // by package name.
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

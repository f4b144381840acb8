/*
 * Receives download events from the upgrade library and mirrors them into UpgradeManager's shared
 * state and a status-bar notification. Every callback locks the manager, so the downloading flag
 * stays consistent with the dialog handlers that check it before starting a download. Progress
 * posts a notification only while a download is marked active. Completion replaces that
 * notification under the same id with one whose tap opens the installer on the downloaded file.
 */
package com.tencent.qqlive.ona.upgrade;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.oppo.upgrade.DownloadListener2;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.tvoem.R;

import java.io.File;

class DownloadProgressListener implements DownloadListener2 {

  final UpgradeManager manager;

  DownloadProgressListener(UpgradeManager manager) {
    this.manager = manager;
  }

  @Override public void onDownloadStart() {
    synchronized (manager) {
      manager.downloading = true;
    }
  }

  @Override public void onCancel() {
    synchronized (manager) {
      manager.downloading = false;
    }
  }

  @Override public void onDownloadProgress(int progress, long size) {
    synchronized (manager) {
      if (manager.downloading) {
        // The builder is created lazily and kept on the manager, so progress and completion
        // updates reuse the same builder.
        if(manager.notificationBuilder == null) {
          manager.notificationBuilder = new Notification.Builder(QQLiveApplication.getAppContext());
        }
        manager.notificationBuilder.setSmallIcon(R.drawable.icon);
        manager.notificationBuilder.setContentTitle("正在下载 视频");
        manager.notificationBuilder.setContentText("...");
        // Max is fixed at 100, so progress reads as a percentage: a value of 40 draws the bar 40%
        // full.
        manager.notificationBuilder.setProgress(100,  progress, false);
        // notificationManager is set in UpgradeManager.initUpgrader. The fixed id 98 makes each
        // update replace the previous notification instead of stacking.
        manager.notificationManager.notify(98, manager.notificationBuilder.build());
      }
    }
  }

  @Override public void onError(int errorCode) {
    synchronized (manager) {
      manager.downloading = false;
    }
  }

  @Override public void onDownloadComplete(File apk) {
    synchronized (manager) {
      // Cleared first, so any later progress callback no longer redraws a progress notification
      // over the completed one.
      manager.downloading = false;
      if(manager.notificationBuilder == null) {
        manager.notificationBuilder = new Notification.Builder(QQLiveApplication.getAppContext());
      }
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // A file URI with the package-archive MIME type lets the system installer handle the APK.
      // NEW_TASK is added because the launch comes from a notification, outside any activity.
      intent.setDataAndType(Uri.parse("file://" + apk.getAbsolutePath()), "application/vnd.android.package-archive");

      PendingIntent installIntent = PendingIntent.getActivity(QQLiveApplication.getAppContext(), 98,
          intent, PendingIntent.FLAG_UPDATE_CURRENT);
      manager.notificationBuilder.setSmallIcon(R.drawable.icon);
      manager.notificationBuilder.setContentTitle("完成下载 视频");
      manager.notificationBuilder.setContentText("点击安装");
      manager.notificationBuilder.setProgress(100, 100, false);
      // setProgress(100, 100) shows a full bar. The content intent makes a tap on the notification
      // launch the installer.
      manager.notificationBuilder.setContentIntent(installIntent);
      manager.notificationManager.notify(98, manager.notificationBuilder.build());
    }
  }
}

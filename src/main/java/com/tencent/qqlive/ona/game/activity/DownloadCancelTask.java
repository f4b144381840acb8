/*
 * A Runnable that carries a download task's name, file path and id together with the service, so
 * that DownloadCancelActivity.showCancelDialog can be posted and run later with all of them.
 */
package com.tencent.qqlive.ona.game.activity;

import com.tencent.qqlive.services.download.DownloadService;

class DownloadCancelTask
  implements Runnable
{
  final DownloadCancelActivity activity;
  final String taskName;
  final String filePath;
  final int taskId;
  final DownloadService downloadService;

  DownloadCancelTask(DownloadCancelActivity downloadCancelActivity, String taskName, String filePath, int taskId, DownloadService downloadService)
  {
    this.activity = downloadCancelActivity;
    this.taskName = taskName;
    this.filePath = filePath;
    this.taskId = taskId;
    this.downloadService = downloadService;
  }

  @Override
  public void run()
  {
    this.activity.showCancelDialog(this.taskName, this.filePath, this.taskId, this.downloadService);
  }
}

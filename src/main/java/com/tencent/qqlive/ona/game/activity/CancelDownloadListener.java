/*
 * Handles the button chosen in a download cancel dialog. The negative button cancels both the
 * download and its task. Every choice then posts a FinishActivityTask to the activity's handler,
 * so the activity closes on any choice.
 */
package com.tencent.qqlive.ona.game.activity;

import android.content.DialogInterface;

import com.tencent.qqlive.services.download.DownloadService;

class CancelDownloadListener
  implements DialogInterface.OnClickListener
{
  final DownloadCancelActivity activity;
  final DownloadService downloadService;
  final String taskName;
  final String filePath;
  final int taskId;

  CancelDownloadListener(DownloadCancelActivity downloadCancelActivity, DownloadService downloadService, String taskName, String filePath, int taskId)
  {
    this.activity = downloadCancelActivity;
    this.downloadService = downloadService;
    this.taskName = taskName;
    this.filePath = filePath;
    this.taskId = taskId;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    switch (which) {
    // -2 is DialogInterface.BUTTON_NEGATIVE; any other button skips cancelling.
    case -2:
      this.downloadService.cancelDownload(this.taskName, this.filePath);
      this.downloadService.cancelTask(this.taskId);
      break;
    default:
      break;
    }
    this.activity.handler.post(new FinishActivityTask(this));
  }
}

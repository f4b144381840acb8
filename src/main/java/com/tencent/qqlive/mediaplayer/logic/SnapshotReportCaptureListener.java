/*
 * Builds a snapshot report for each capture result, sends it through the manager's mReport with
 * the manager's context, and then passes the result to the manager's listener if one is set. Both
 * handlers fill the same fields. A failure reports zero size, duration and dimensions with the
 * given error code. A success reports the capture's width, height and times with error code 0.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.screenshot.IPlayerImageCapture.CaptureMediaImageListener;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

class SnapshotReportCaptureListener
  implements CaptureMediaImageListener
{
  final MediaPlayerManager manager;
  
  SnapshotReportCaptureListener(MediaPlayerManager manager)
  {
    this.manager = manager;
  }
  
  @Override
  public void onCaptureFailed(int vid, int errCode)
  {
    LogUtil.printTag("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onCaptureFailed , errCode: " + errCode);
    SnapshotReport report = new SnapshotReport();
    report.setDuration(0);
    report.setErrCode(errCode);
    report.setFileSize(0);
    report.setFormat("jpeg");
    report.setHeight(0);
    report.setWidth(0);
    report.setQuality(0);
    if (this.manager.mMediaPlayer != null)
    {
      // Source is 0 when the player description id is 2 and 1 for any other id. With no player,
      // setSource is not called.
      if (this.manager.mMediaPlayer.getPlayerDescriptionId() == 2) {
        report.setSource(0);
      } else {
        report.setSource(1);
      }
    }
    // The report is sent before the listener is told, and it is sent even when no listener is set.
    this.manager.mReport.ReportSnap(this.manager.mContext, report);
    if (this.manager.mLisMgr != null) {
      this.manager.mLisMgr.onCaptureImageFailed(this.manager, vid, errCode);
    }
  }
  
  @Override
  public void onCaptureSucceed(int vid, long requestTime, int width, int height, Bitmap bitmap, int times)
  {
    LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onCaptureSucceed , width: " + width + " height: " + height + ", times: " + times);
    SnapshotReport report = new SnapshotReport();
    // The times argument is stored as the duration. File size and quality stay 0, and the format
    // is jpeg as in the failure report.
    report.setDuration(times);
    report.setErrCode(0);
    report.setFileSize(0);
    report.setFormat("jpeg");
    report.setHeight(height);
    report.setWidth(width);
    report.setQuality(0);
    if (this.manager.mMediaPlayer != null)
    {
      if (this.manager.mMediaPlayer.getPlayerDescriptionId() == 2) {
        report.setSource(0);
      } else {
        report.setSource(1);
      }
    }
    this.manager.mReport.ReportSnap(this.manager.mContext, report);
    if (this.manager.mLisMgr != null) {
      this.manager.mLisMgr.onCaptureImageSucceed(this.manager, vid, width, height, bitmap);
    }
  }
}

/*
 * Receives download service events and routes each one into the manager as a state change or a
 * progress update.
 */
package com.tencent.qqlive.ona.game.manager;

import com.tencent.qqlive.services.download.DownloadStateListener;

class DownloadEventListener implements DownloadStateListener {
  final ApkDownloadManager manager;

  DownloadEventListener(ApkDownloadManager manager) {
    super();
    this.manager = manager;
  }

  @Override // com.tencent.qqlive.services.download.DownloadStateListener
  public void onDownloadStateChanged(String url, String packageName, int state, int progress, String message) {
    // A negative progress marks a state event, which is forwarded with progress 0. A non-negative
    // progress counts as a progress update only in states 2 or 8; any other state with
    // non-negative progress is dropped.
    if (progress < 0) {
      manager.notifyTaskStateChanged(url, packageName, state, 0, "", message);
    }
    if ((state == 2 || state == 8) && progress >= 0) {
      manager.notifyTaskProgress(url, packageName, progress);
    }
  }
}

/*
 * Bridges one service state query to a DownloadStateCallback and moves the reply onto the main
 * thread through the manager's handler.
 */
package com.tencent.qqlive.ona.game.manager;

import com.tencent.qqlive.services.download.DownloadCallbackStub;

class DownloadStateForwarder extends DownloadCallbackStub {
  final DownloadStateCallback callback;
  final ApkDownloadManager manager;

  DownloadStateForwarder(ApkDownloadManager manager, DownloadStateCallback callback) {
    super();
    this.manager = manager;
    this.callback = callback;
  }

  @Override // com.tencent.qqlive.services.download.DownloadCallbackStub
  public void onDownloadStateChanged(String url, String packageName, int state, int progress, String message) {
    // Posting means the callback runs later on the main looper, not on the thread that called this
    // method.
    manager.mainHandler.post(new DownloadStateRunnable(this, url, packageName, state, progress, message));
  }
}

/*
 * Shows the download network-error toast. The manager posts it to its main handler on state 10, so
 * the toast always appears on the main thread.
 */
package com.tencent.qqlive.ona.game.manager;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class NetErrorToastRunnable implements Runnable {
  final ApkDownloadManager manager;

  NetErrorToastRunnable(ApkDownloadManager manager) {
    super();
    this.manager = manager;
  }

  @Override // java.lang.Runnable
  public void run() {
    ToastUtils.showToast(QQLiveApplication.getAppContext().getString(R.string.apk_download_net_error_tips), 0);
  }
}

/*
 * Positive-button handler for the non-cancelable upgrade dialog. Under the manager's lock, it
 * starts the library download, skipping the call while the downloading flag is set.
 */
package com.tencent.qqlive.ona.upgrade;

import android.content.DialogInterface;

class UpgradeConfirmListener implements DialogInterface.OnClickListener {

  final UpgradeManager manager;

  UpgradeConfirmListener(UpgradeManager manager) {
    this.manager = manager;
  }

  @Override public void onClick(DialogInterface dialogInterface, int i) {
    synchronized (manager) {
      if (!manager.downloading) {
        manager.upgrader.startDownload();
      }
    }
  }
}

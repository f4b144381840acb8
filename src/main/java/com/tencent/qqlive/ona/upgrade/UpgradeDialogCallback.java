/*
 * Button callback for the cancelable upgrade ConfirmDialog. Confirm (1) starts the download unless
 * the manager's downloading flag is set. Every button returns false, so ConfirmDialogClickListener
 * dismisses the dialog after any press.
 */
package com.tencent.qqlive.ona.upgrade;

import android.app.Dialog;

class UpgradeDialogCallback implements DialogClickCallback {

  final UpgradeManager manager;

  UpgradeDialogCallback(UpgradeManager manager) {
    this.manager = manager;
  }

  @Override public boolean onButtonClick(Dialog dialog, int which) {
    switch (which) {
      // confirm button
      case 1:
        synchronized (manager) {
          if (!manager.downloading) {
            manager.upgrader.startDownload();
          }
        }
        break;
    }
    return false;
  }

}

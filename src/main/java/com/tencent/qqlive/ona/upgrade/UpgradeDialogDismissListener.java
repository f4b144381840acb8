/*
 * Clears UpgradeManager.dialog when the tracked dialog is dismissed. The identity check stops a
 * late dismiss of an older dialog from clearing a newer one that replaced it.
 */
package com.tencent.qqlive.ona.upgrade;

import android.content.DialogInterface;

class UpgradeDialogDismissListener implements DialogInterface.OnDismissListener {
  final UpgradeManager manager;

  UpgradeDialogDismissListener(UpgradeManager manager) {
    this.manager = manager;
  }

  @Override public void onDismiss(DialogInterface dialogInterface) {
    if (manager.dialog == dialogInterface) {
      manager.dialog = null;
    }
  }
}

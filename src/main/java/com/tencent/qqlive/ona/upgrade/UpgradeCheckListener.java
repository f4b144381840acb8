/*
 * Receives upgrade check callbacks from the library and records them on UpgradeManager under its
 * lock, then notifies state listeners. A successful result marks an update pending and stores its
 * info for checkUpgrade to show. A progress callback also ends the checking state, but reports
 * false.
 */
package com.tencent.qqlive.ona.upgrade;

import com.oppo.upgrade.UpgradeListener;
import com.oppo.upgrade.model.UpgradeInfo;

class UpgradeCheckListener implements UpgradeListener {

  final UpgradeManager manager;

  UpgradeCheckListener(UpgradeManager manager) {
    this.manager = manager;
  }

  @Override public void onStart(int upgradeType) {

  }

  @Override public void onResult(int upgradeType, boolean success, UpgradeInfo upgradeInfo) {
    synchronized (manager) {
      manager.checking = false;
      if(success){
        manager.hasPendingUpdate = true;
        manager.upgradeInfo = upgradeInfo;
      }
    }
    // Runs after leaving the synchronized block, so listener code does not execute while holding
    // the manager's lock.
    manager.notifyListeners(success);
  }

  @Override public void onProgress(int upgradeType, int progress) {
    synchronized (manager) {
      manager.checking = false;
    }
    manager.notifyListeners(false);
  }
}

package com.tencent.qqlive.ona.upgrade;

import com.oppo.upgrade.UpgradeListener;
import com.oppo.upgrade.model.UpgradeInfo;

class UpgradeCheckListener implements UpgradeListener {

  final UpgradeManager manager;

  UpgradeCheckListener(UpgradeManager manager) {
    this.manager = manager;
  }

  @Override public void onStart(int i) {

  }

  /**
   * A check finished. checking is cleared, and only a positive result stores the info and marks an
   * update pending. Listeners are called outside the lock.
   */
  @Override public void onResult(int i, boolean b, UpgradeInfo upgradeInfo) {
    synchronized (manager) {
      manager.checking = false;
      if(b){
        manager.hasPendingUpdate = true;
        manager.upgradeInfo = upgradeInfo;
      }
    }
    manager.notifyListeners(b);
  }

  /**
   * Failure path: clears checking so skipUpdate can run again, and reports no update.
   */
  @Override public void onProgress(int i, int j) {
    synchronized (manager) {
      manager.checking = false;
    }
    manager.notifyListeners(false);
  }
}

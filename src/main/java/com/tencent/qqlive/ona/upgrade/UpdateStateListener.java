/*
 * Receives the boolean that UpgradeManager.notifyListeners passes after upgrade check callbacks.
 */
package com.tencent.qqlive.ona.upgrade;

public interface UpdateStateListener {

    void onStateChanged(boolean isUpdate);
}

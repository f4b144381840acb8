/*
 * Records a connectivity change in PlayerInfo and notifies NetworkController, but only when the
 * new APN differs from the stored one.
 */
package com.tencent.qqlive.ona.player.plugin;

import com.tencent.qqlive.ona.net.APN;
import com.tencent.qqlive.ona.utils.AppLog;

class OnConnectivityChangedTask implements Runnable {
    final NetworkController controller;
    final APN apn;

    OnConnectivityChangedTask(NetworkController networkController, APN aPN) {
        this.controller = networkController;
        this.apn = aPN;
    }

    @Override
    public void run() {
        AppLog.info("NetworkController", "onConnectivityChanged" + this.apn);
        // Compared with !=, so the same APN arriving again skips both the store and the callback.
        if (this.controller.mPlayerInfo.getApn() != this.apn) {
            this.controller.mPlayerInfo.setApn(this.apn);
            this.controller.onNetworkTypeChanged(this.apn);
        }
    }
}

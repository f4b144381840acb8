/*
 * On connection, logs the new APN, stores it in PlayerInfo and passes it to onNetworkTypeChanged,
 * without comparing it to the stored value.
 */
package com.tencent.qqlive.ona.player.plugin;

import com.tencent.qqlive.ona.net.APN;
import com.tencent.qqlive.ona.utils.AppLog;

class OnConnectedTask implements Runnable {
    final NetworkController controller;
    final APN apn;

    OnConnectedTask(NetworkController networkController, APN aPN) {
        this.controller = networkController;
        this.apn = aPN;
    }

    @Override
    public void run() {
        AppLog.info("NetworkController", "onConnected" + this.apn);
        this.controller.mPlayerInfo.setApn(this.apn);
        this.controller.onNetworkTypeChanged(this.apn);
    }
}

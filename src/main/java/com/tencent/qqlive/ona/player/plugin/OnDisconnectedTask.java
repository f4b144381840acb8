/*
 * On disconnect, stores NO_NETWORK in PlayerInfo and reports it to onNetworkTypeChanged.
 */
package com.tencent.qqlive.ona.player.plugin;

import com.tencent.qqlive.ona.net.APN;
import com.tencent.qqlive.ona.utils.AppLog;

class OnDisconnectedTask implements Runnable {
    final NetworkController controller;
    final APN apn;

    OnDisconnectedTask(NetworkController networkController, APN aPN) {
        this.controller = networkController;
        this.apn = aPN;
    }

    @Override
    public void run() {
        AppLog.info("NetworkController", "onDisconnected" + this.apn);
        // The apn field appears only in the log above; the stored value is always NO_NETWORK.
        this.controller.mPlayerInfo.setApn(APN.NO_NETWORK);
        this.controller.onNetworkTypeChanged(APN.NO_NETWORK);
    }
}

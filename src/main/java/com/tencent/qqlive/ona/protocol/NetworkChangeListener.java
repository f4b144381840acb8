/*
 * Forwards network events to NACManager: when an APN switches or connects, it asks the manager to
 * request the server list again, and a disconnect does nothing.
 */
package com.tencent.qqlive.ona.protocol;

import com.tencent.qqlive.ona.net.APN;
import com.tencent.qqlive.ona.net.NetworkListener;

class NetworkChangeListener implements NetworkListener {

    final NACManager nacManager;

    NetworkChangeListener(NACManager manager) {
        nacManager = manager;
    }

    @Override
    public void onApnSwitched(APN apn, APN newApn) {
        nacManager.requestServerList();
    }

    @Override
    public void onApnConnected(APN apn) {
        nacManager.requestServerList();
    }

    @Override
    public void onApnDisconnected(APN apn) {
    }

}

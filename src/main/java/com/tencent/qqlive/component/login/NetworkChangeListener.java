/*
 * Calls LoginManager.refreshLoginIfFailed whenever a network connects or the active network
 * switches, so a failed WeChat token refresh is retried. Disconnects are ignored.
 */
package com.tencent.qqlive.component.login;

import com.tencent.qqlive.ona.net.APN;
import com.tencent.qqlive.ona.net.NetworkListener;

class NetworkChangeListener implements NetworkListener {

    final LoginManager manager;

    NetworkChangeListener(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onApnConnected(APN apn) {
        manager.refreshLoginIfFailed();
    }

    @Override
    public void onApnDisconnected(APN apn) {

    }

    @Override
    public void onApnSwitched(APN oldApn, APN newApn) {
        manager.refreshLoginIfFailed();
    }
}

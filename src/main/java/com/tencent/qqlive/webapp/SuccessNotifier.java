/*
 * Tells the state callback, with code 118, about an upgrade item that has no download URL.
 * WebAppManager.downloadPackage posts it to the main thread instead of starting a download.
 */
package com.tencent.qqlive.webapp;

import com.tencent.qqlive.ona.protocol.jce.WebAppUpgradeItem;

class SuccessNotifier implements Runnable {

    final WebAppStateListener callback;
    final WebAppUpgradeItem item;
    final WebAppManager manager;

    SuccessNotifier(WebAppManager manager, WebAppStateListener listener, WebAppUpgradeItem item) {
        this.manager = manager;
        callback = listener;
        this.item = item;
    }

    @Override
    public void run() {

        if (callback != null) {
            callback.onResult(item.packageId, true, 118);
        }

    }
}

package com.tencent.qqlive.ona.player.plugin;

import com.tencent.qqlive.ona.player.event.Event;

class WifiDialogCallback implements DialogResultCallback {
    final NetworkController controller;

    WifiDialogCallback(NetworkController controller) {
        this.controller = controller;
    }

    @Override
    public void onAllow() {
        if (this.controller.videoInfo != null) {
            // The user asked to play: the video is loaded to play once prepared, the pay plugin's
            // hold (subscribed) on it cleared, as a definition the user chooses clears it.
            this.controller.videoInfo.setPayable(true);
            this.controller.videoInfo.setSubscribed(false);
            this.controller.sendPlayVideoEvent();
        }
    }

    @Override
    public void onDeny() {
        if (this.controller.videoInfo != null) {
            // The cancel flag needs video info, but 30005 is dispatched either way.
            this.controller.pausedByNetwork = true;
        }
        if (this.controller.mEventProxy != null) {
            // user cancelled the network tip
            this.controller.mEventProxy.dispatchEvent(Event.create(30005));
        }
    }
}

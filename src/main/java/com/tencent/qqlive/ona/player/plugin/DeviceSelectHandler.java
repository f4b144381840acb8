package com.tencent.qqlive.ona.player.plugin;

import com.tencent.qqlive.dlna.DlnaEventListener;
import com.tencent.qqlive.ona.player.event.Event;

/**
 * Called back by the device list once the user picked a device: casting starts in mode 1, the
 * mode of the device list.
 */
class DeviceSelectHandler implements DlnaEventListener {
    final DlnaPlayerController controller;

    DeviceSelectHandler(DlnaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent() {
        if (controller.mEventProxy != null) {
            controller.mEventProxy.dispatchEvent(Event.create(30402, 1));
        }
    }
}

package com.tencent.qqlive.ona.player.view.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the looper passed in. Only what 1 is acted on, by calling access$6600 on the controller
 * with false.
 */
class ControllerHideHandler extends Handler {
    final PlayerControllerController controller;

    ControllerHideHandler(PlayerControllerController pPlayerControllerController, Looper looper) {
        super(looper);
        controller = pPlayerControllerController;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what){
        default:
            break;
        case 1:
            PlayerControllerController.access$6600(controller, false);
            break;
        }
        return;
    }
}

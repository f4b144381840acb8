/*
 * Shows the player controller when run, by calling PlayerControllerController.showController with
 * no view and the Player event type.
 */
package com.tencent.qqlive.ona.player.view.controller;

import com.tencent.qqlive.ona.player.event.Event;

class ControllerEventRunnable implements Runnable {
    final PlayerControllerController controller;

    ControllerEventRunnable(PlayerControllerController pPlayerControllerController) {
        controller = pPlayerControllerController;
    }

    @Override
    public void run() {
        controller.showController(null, Event.Type.Player);
    }
}

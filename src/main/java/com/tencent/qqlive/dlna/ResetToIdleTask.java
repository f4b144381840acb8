/*
 * Puts the controller into extraState 5 and state 8, notifies listeners with code 1, and then
 * clears playing.
 */
package com.tencent.qqlive.dlna;

class ResetToIdleTask implements Runnable {

    final TvProjectController controller;

    ResetToIdleTask(TvProjectController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // The states are set before notifyState so listeners read the new values.
        controller.extraState = 5;
        controller.state = 8;
        controller.notifyState(1);
        controller.playing = false;
    }
}

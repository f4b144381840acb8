/*
 * Like ResetToIdleTask, but with extraState 2. It also sets resumePending after clearing playing.
 */
package com.tencent.qqlive.dlna;

class ResetToStandbyTask implements Runnable {

    final TvProjectController controller;

    ResetToStandbyTask(TvProjectController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // The states are set before notifyState(1) so listeners read them.
        controller.extraState = 2;
        controller.state = 8;
        controller.notifyState(1);
        controller.playing = false;
        controller.resumePending = true;
    }
}

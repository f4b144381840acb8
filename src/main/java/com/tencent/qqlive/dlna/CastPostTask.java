/*
 * Posted to the controller's main handler after a successful cast; it sets state 6 and then
 * notifies listeners with code 1.
 */
package com.tencent.qqlive.dlna;

class CastPostTask implements Runnable {
    final CastCallback task;

    CastPostTask(CastCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.controller.state = 6;
        this.task.controller.notifyState(1);
    }
}

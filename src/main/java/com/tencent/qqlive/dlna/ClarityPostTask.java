/*
 * Posted to the main handler after a successful clarity change; it sets state 6 and then notifies
 * listeners with code 1.
 */
package com.tencent.qqlive.dlna;

class ClarityPostTask implements Runnable {
    final SetClarityCallback owner;

    ClarityPostTask(SetClarityCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.state = 6;
        this.owner.owner.notifyState(1);
    }
}

/*
 * Runnable posted to the main looper that hands one stored error code and target to the posting
 * host's listeners.
 */
package com.tencent.qqlive.projection.sdk.control;

class DelayedResult implements Runnable {
    final AsyncCallbackHost host;
    final AsyncCallbackHost target;
    final int errCode;

    DelayedResult(AsyncCallbackHost host, AsyncCallbackHost target, int errCode) {
        this.host = host;
        this.target = target;
        this.errCode = errCode;
    }

    @Override
    public void run() {
        host.listeners.forEach(new ListenerNotifier(this));
    }
}

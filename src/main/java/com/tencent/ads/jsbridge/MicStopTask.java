/*
 * Timer task that ends the bridge's microphone recording, then cancels the Timer it ran on so that
 * timer's thread finishes.
 */
package com.tencent.ads.jsbridge;

import java.util.Timer;
import java.util.TimerTask;

class MicStopTask extends TimerTask {
    private final Timer timer;
    final MraidJsBridge jsBridge;

    MicStopTask(MraidJsBridge jsBridge, Timer timer) {
        this.jsBridge = jsBridge;
        this.timer = timer;
    }

    @Override
    public void run() {
        jsBridge.endMicrophone();
        timer.cancel();
    }
}

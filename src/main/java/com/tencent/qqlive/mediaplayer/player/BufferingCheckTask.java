/*
 * Timer task that, on each tick, hands off to the player's checkBuffingEvent and keeps no state of
 * its own.
 */
package com.tencent.qqlive.mediaplayer.player;

import java.util.TimerTask;

class BufferingCheckTask extends TimerTask {

    final SystemMediaPlayer systemPlayer;


    BufferingCheckTask(SystemMediaPlayer systemPlayer) {
        this.systemPlayer = systemPlayer;
    }

    @Override
    public void run() {
        systemPlayer.checkBuffingEvent();
    }
}

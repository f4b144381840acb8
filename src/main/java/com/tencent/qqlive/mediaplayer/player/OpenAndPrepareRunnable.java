/*
 * Runnable that calls the player's openAndPreparedWithSurface when run, so the open and prepare
 * step can be posted to a handler or thread.
 */
package com.tencent.qqlive.mediaplayer.player;

class OpenAndPrepareRunnable implements Runnable {

    final SystemMediaPlayer systemPlayer;


    OpenAndPrepareRunnable(SystemMediaPlayer systemPlayer) {
        this.systemPlayer = systemPlayer;
    }

    @Override
    public void run() {
        systemPlayer.openAndPreparedWithSurface();
    }
}

/*
 * Runnable that calls the player's start when run. Any exception is logged and swallowed, so a
 * failed start does not escape to the thread or handler that ran it.
 */
package com.tencent.qqlive.mediaplayer.player;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

class StartRunnable implements Runnable {

    final SystemMediaPlayer systemPlayer;


    StartRunnable(SystemMediaPlayer systemPlayer) {
        this.systemPlayer = systemPlayer;
    }

    @Override
    public void run() {
        try {
            systemPlayer.start();
        } catch (Exception e) {
            LogUtil.e("MediaPlayerMgr", e);
        }
    }
}

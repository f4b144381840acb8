/*
 * Timer task that releases the player's release semaphore if no other path has done so yet.
 * Setting isReleased under the semaphore's own monitor makes the release happen at most once
 * across all paths that share that flag.
 */
package com.tencent.qqlive.mediaplayer.player;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.util.TimerTask;

class ReleaseCheckTask extends TimerTask {

    final SystemMediaPlayer systemPlayer;


    ReleaseCheckTask(SystemMediaPlayer systemPlayer) {
        this.systemPlayer = systemPlayer;
    }

    @Override
    public void run() {
        if (systemPlayer.mRealsePlayerSemaphorere != null) {
            synchronized (systemPlayer.mRealsePlayerSemaphorere) {
                // The flag is set before sem_realse, so a second run, or another path holding the
                // same monitor, sees it and skips the release.
                if (!systemPlayer.isReleased) {
                    LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "startCheckStopTimer.release");
                    systemPlayer.isReleased = true;
                    systemPlayer.mRealsePlayerSemaphorere.sem_realse();
                }
            }
        }
    }
}

/*
 * Timer task that reports a prepare timeout. If its timer field has not been cleared and the
 * player is still PREPARING, it posts error event 6 with code 1001, the start position and the
 * PREPARING ordinal.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.os.Message;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.util.TimerTask;

class PreparingCheckTask extends TimerTask {

    final SystemMediaPlayer systemPlayer;


    PreparingCheckTask(SystemMediaPlayer systemPlayer) {
        this.systemPlayer = systemPlayer;
    }

    @Override
    public void run() {
        // When the timer field has been cleared, a run that was already queued returns without
        // effect.
        synchronized (systemPlayer.mCheckPreparingLock) {
            if (systemPlayer.mCheckPreparingTimer == null) {
                return;
            }
        }
        // PreparedListener sets the state to PREPARED on success, so a successful prepare is never
        // reported as a timeout.
        if (systemPlayer.mState == IPlayerBase.PlayerState.PREPARING) {
            LogUtil.printTag("SystemMediaPlayer.java", 0, 10, "MediaPlayerMgr", "mCheckPreparingStatus, post PLAYER_SYSPLAYER_PREPARE_TIMEOUT");
            if (systemPlayer.mPlayerEventHandler != null) {
                Message msg = Message.obtain(systemPlayer.mPlayerEventHandler);
                msg.what = 6;
                msg.obj = 1001;
                msg.arg1 = systemPlayer.mStartPosition;
                msg.arg2 = IPlayerBase.PlayerState.PREPARING.ordinal();
                msg.sendToTarget();
            }
        }
    }
}

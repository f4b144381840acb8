/*
 * Timer task that detects a player which is prepared but not producing data. It posts error event
 * 6 with code 1002 when the position is still exactly mStartPosition, no position change has been
 * recorded and the player is not paused.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.os.Message;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.util.TimerTask;

class NoDataCheckTask extends TimerTask {

    final SystemMediaPlayer systemPlayer;


    NoDataCheckTask(SystemMediaPlayer systemPlayer) {
        this.systemPlayer = systemPlayer;
    }

    @Override
    public void run() {
        // All four conditions must hold. A paused player is expected to stand still, and once
        // mIsStartGetCurrentPosChange is set the check stays quiet even if the position later
        // equals the start again.
        if (systemPlayer.mMediaPlayer != null && systemPlayer.getCurrentPostion() == systemPlayer.mStartPosition && !systemPlayer.mIsStartGetCurrentPosChange
                && systemPlayer.mState != IPlayerBase.PlayerState.PAUSED) {
            LogUtil.printTag("SystemMediaPlayer.java", 0, 10, "MediaPlayerMgr", "mCheckStatus, post PLAYER_SYSPLAYER_PREPARED_BUT_NODATA");
            if (systemPlayer.mPlayerEventHandler != null) {
                Message msg = Message.obtain(systemPlayer.mPlayerEventHandler);
                msg.what = 6;
                msg.obj = 1002;
                msg.arg1 = systemPlayer.mStartPosition;
                // arg2 is fixed to the STARTED ordinal rather than the live state.
                msg.arg2 = IPlayerBase.PlayerState.STARTED.ordinal();
                msg.sendToTarget();
            }
        }
    }
}

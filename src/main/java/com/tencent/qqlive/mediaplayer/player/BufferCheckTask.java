/*
 * Checks whether playback has resumed after a buffering wait, by comparing the position saved
 * before buffering (beforeBufferPosition) with the current one. There are three outcomes. If the
 * position moved, the buffer-check timer is torn down and buffering is reported as ended. If the
 * player is paused, only the buffering flag is cleared. Otherwise an error event 6 with code 1009
 * is posted to the player event handler.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.os.Message;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.util.TimerTask;

class BufferCheckTask extends TimerTask {

    final SystemMediaPlayer systemPlayer;


    BufferCheckTask(SystemMediaPlayer systemPlayer) {
        this.systemPlayer = systemPlayer;
    }

    @Override
    public void run() {
        // Reading the timer field under its lock lets a run that was already queued when the timer
        // field was cleared end without side effects.
        synchronized (systemPlayer.mCheckBufferTimeoutTimerLock) {
            if (systemPlayer.mCheckBufferTimeoutTimer == null) {
                return;
            }
        }
        // Any movement, forward or backward, counts as playback having resumed.
        if (systemPlayer.beforeBufferPosition != systemPlayer.getCurrentPostion()) {
            LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "mCheckBufferStatus, position not equal");
            systemPlayer.destroyCheckBufferTimer();
            // Recording the resumed position here keeps mLastPlayPos in step with the position
            // reported as the end of buffering.
            systemPlayer.mLastPlayPos = systemPlayer.getCurrentPostion();
            systemPlayer.mIsBuffering = false;
            if (systemPlayer.mCallBackHandler != null) {
                systemPlayer.mCallBackHandler.sendEmptyMessage(22);
            }
            LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "mCheckBufferStatus: PLAYER_INFO_ENDOF_BUFFERING.");
        } else if (IPlayerBase.PlayerState.PAUSED == systemPlayer.mState) {
            LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "mCheckBufferStatus, paused state");
            systemPlayer.mIsBuffering = false;
        } else {
            // The position did not move and the player is not paused, so the stall is reported
            // with the pre-buffer position in arg1 and the state ordinal in arg2.
            LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "mCheckBufferStatus post error");
            if (systemPlayer.mPlayerEventHandler != null) {
                Message msg = Message.obtain(systemPlayer.mPlayerEventHandler);
                msg.what = 6;
                msg.obj = 1009;
                msg.arg1 = (int) systemPlayer.beforeBufferPosition;
                msg.arg2 = systemPlayer.mState.ordinal();
                msg.sendToTarget();
            }
            systemPlayer.mIsBuffering = false;
        }
    }
}

/*
 * Handles Android MediaPlayer completion and decides whether it is a true end of playback or a
 * premature stop. Callbacks that arrive in any state other than a prepared, playing, paused or
 * seeking one are logged and ignored. A completion that lands well inside the stream, with both
 * the played part and the remaining part longer than on_completion_threshold, is posted to the
 * event handler as error event 6 with code 1000. Any other completion is posted as event 6 with
 * code 0 and no position.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.media.MediaPlayer;
import android.os.Message;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    final SystemMediaPlayer systemPlayer;


    CompletionListener(SystemMediaPlayer systemPlayer) {
        this.systemPlayer = systemPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "onCompletion(),mState=" + systemPlayer.mState);
        // Only states in which the media was ready are accepted, so a completion during preparing,
        // idle or stopped states is dropped.
        boolean valid = (IPlayerBase.PlayerState.PREPARED == systemPlayer.mState || IPlayerBase.PlayerState.STARTED == systemPlayer.mState || IPlayerBase.PlayerState.PAUSED == systemPlayer.mState
                || IPlayerBase.PlayerState.STARTED_SEEKING == systemPlayer.mState || IPlayerBase.PlayerState.PAUSED_SEEKING == systemPlayer.mState);
        if (!valid) {
            // 状态有问题，不继续处理
            LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "onCompletion() is called in a wrong situation, mState=" + systemPlayer.mState);
            return;
        }

        // Worked example with a threshold of 3000. Position 10000 and duration 60000 give 10000 >
        // 3000 and 50000 > 3000, so this counts as an early stop. At position 59000 the remaining
        // 1000 is not over 3000, so it counts as a normal end. An unknown duration of 0 or less
        // always counts as a normal end.
        if (systemPlayer.getCurrentPostion() > MediaPlayerConfig.PlayerConfig.on_completion_threshold && systemPlayer.getDuration() > 0
                && (systemPlayer.getDuration() - systemPlayer.getCurrentPostion()) > MediaPlayerConfig.PlayerConfig.on_completion_threshold) {

            // The state is read before the message is sent, so arg2 carries the state the player
            // was in when the early completion was seen.
            int perviousState = systemPlayer.mState.ordinal();
            if (systemPlayer.mPlayerEventHandler != null) {
                Message msg = Message.obtain(systemPlayer.mPlayerEventHandler);
                msg.what = 6;
                msg.arg1 = (int) systemPlayer.getCurrentPostion();
                msg.arg2 = perviousState;
                msg.obj = 1000;
                msg.sendToTarget();
            }
        } else {
            // A normal end sends code 0 with no position or state arguments.
            if (systemPlayer.mPlayerEventHandler != null) {
                Message msg = Message.obtain(systemPlayer.mPlayerEventHandler);
                msg.what = 6;
                msg.obj = 0;
                msg.sendToTarget();
            }
        }
    }

}

/*
 * Converts Android MediaPlayer errors into error event 6 for the player event handler. It first
 * stops the buffer check. It then picks a resume position: mStartPosition while preparing or
 * prepared, otherwise a fresh in-range playback position or the last mBasePosition. It sets
 * mIsSkipHead so that a later restart seeks back there. Finally it maps the framework (what,
 * extra) pair to an internal error code and always reports the error as handled.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.media.MediaPlayer;
import android.os.Message;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

class ErrorListener implements MediaPlayer.OnErrorListener {

    final SystemMediaPlayer systemPlayer;


    ErrorListener(SystemMediaPlayer systemPlayer) {
        this.systemPlayer = systemPlayer;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "OnError: mState= " + systemPlayer.mState + " what = " + what + " extra = " + extra);
        systemPlayer.destroyCheckBufferTimer();
        // The state ordinal is taken before anything else, so arg2 reports the state in which the
        // error occurred.
        int state = systemPlayer.mState.ordinal();
        int curPos = (int) systemPlayer.mLastLegalPos;
        // Before playback starts the position is not meaningful, so the requested start position
        // is reported instead.
        if (systemPlayer.mState == IPlayerBase.PlayerState.PREPARING || systemPlayer.mState == IPlayerBase.PlayerState.PREPARED) {
            curPos = systemPlayer.mStartPosition;
        } else {
            int readpos = (int) systemPlayer.getCurrentPostion();
            // A reading of 0 or less, or at or past mBaseDuration, is ignored and the previous
            // mBasePosition is kept. For example, with mBaseDuration 60000, a reading of 0 keeps
            // the old base and a reading of 25000 replaces it.
            if (readpos > 0 && readpos < systemPlayer.mBaseDuration) {
                systemPlayer.mBasePosition = readpos;
            }
            systemPlayer.mStartPosition = systemPlayer.mBasePosition;
            curPos = systemPlayer.mBasePosition;
        }
        // A positive start position marks the next seek as a head skip, so SeekCompleteListener
        // will restore mStartPosition instead of sending a seek-complete callback.
        systemPlayer.mIsSkipHead = systemPlayer.mStartPosition > 0;
        int errorCode = 0;
        // The extra code is checked first, and 'what' is consulted only when extra matches none of
        // the listed values. For example, what 100 with extra -1004 gives 1009, not 1011.
        if (extra == -1010) {
            errorCode = 1007;
        } else if (extra == -1007) {
            errorCode = 1006;
        } else if (extra == -1005 || extra == -1004 || extra == -1003 || extra == -110) {
            errorCode = 1009;
        } else {
            switch (what) {
                case 100:
                    errorCode = 1011;
                    break;
                case 200:
                    errorCode = 1008;
                    break;
                case 1:
                default:
                    errorCode = 1000;
                    break;
            }
        }

        if (systemPlayer.mPlayerEventHandler != null) {
            // 发送失败消息
            Message msg = Message.obtain(systemPlayer.mPlayerEventHandler);
            msg.what = 6;
            msg.arg1 = curPos;
            msg.arg2 = state;
            msg.obj = errorCode;
            msg.sendToTarget();
        }
        // Returning true tells Android MediaPlayer the error was handled, so it does not follow up
        // with an OnCompletion callback.
        return true;

    }
}

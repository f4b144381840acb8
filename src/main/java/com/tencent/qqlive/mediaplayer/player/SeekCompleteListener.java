/*
 * Handles Android MediaPlayer seek completion. It updates mBasePosition, using mStartPosition for
 * the head-skip seek made at start and the current position otherwise. It accepts the event only
 * in a seeking or PREPARED state. It moves PAUSED_SEEKING to PAUSED and STARTED_SEEKING to
 * STARTED, and ends position-based buffering checks. Message 1 is sent to the callback handler
 * only for seeks that are not head skips and not made while PREPARED.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.media.MediaPlayer;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

    final SystemMediaPlayer systemPlayer;


    SeekCompleteListener(SystemMediaPlayer systemPlayer) {
        this.systemPlayer = systemPlayer;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // With no underlying player the event is dropped before any state is touched.
        if (systemPlayer.mMediaPlayer == null) {
            return;
        }

        // 如果是起始的时候seek，则不需要发消息，取开始设置的位置
        boolean bSkipHead = systemPlayer.mIsSkipHead;
        if (systemPlayer.mIsSkipHead) {
            systemPlayer.mIsSkipHead = false;
            // 需要把位置更新为start position
            systemPlayer.mBasePosition = systemPlayer.mStartPosition;
        } else {
            // mBasePosition is updated before the state check, so even an event that is then
            // rejected as out of place moves it.
            systemPlayer.mBasePosition = (int) systemPlayer.getCurrentPostion();
        }
        // PREPARED is accepted because PreparedListener seeks to the start position in that state.
        boolean valid = (IPlayerBase.PlayerState.PAUSED_SEEKING == systemPlayer.mState || IPlayerBase.PlayerState.STARTED_SEEKING == systemPlayer.mState
                || IPlayerBase.PlayerState.PREPARED == systemPlayer.mState);

        if (!valid) {
            // 状态有问题，不继续处理
            LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr",
                    "onSeekComplete() is called in a wrong situation, mState=" + systemPlayer.mState + ", position:" + systemPlayer.mBasePosition);
            return;
        }

        LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "onSeekComplete(), and position:" + systemPlayer.mBasePosition);

        systemPlayer.mIsBuffering = false;
        // Reading the position again right after the seek gives later position comparisons a fresh
        // baseline.
        systemPlayer.mLastPlayPos = systemPlayer.getCurrentPostion();

        if (IPlayerBase.PlayerState.PAUSED_SEEKING == systemPlayer.mState) {
            // Under position-based checking, a finished seek also ends any pending buffer check,
            // and the end of buffering (22) is reported here because InfoListener would not
            // forward it.
            if (systemPlayer.isAllowCheckBufferByPosition()) {
                systemPlayer.destroyCheckBufferTimer();
                if (systemPlayer.mCallBackHandler != null) {
                    systemPlayer.mCallBackHandler.sendEmptyMessage(22);
                }
            }
            systemPlayer.mState = IPlayerBase.PlayerState.PAUSED;
        } else if (IPlayerBase.PlayerState.STARTED_SEEKING == systemPlayer.mState) {
            if (systemPlayer.isAllowCheckBufferByPosition()) {
                systemPlayer.destroyCheckBufferTimer();
                if (systemPlayer.mCallBackHandler != null) {
                    systemPlayer.mCallBackHandler.sendEmptyMessage(22);
                }
            }
            // mIsResumeFromSeek marks that playback is continuing after a seek.
            systemPlayer.mIsResumeFromSeek = true;
            systemPlayer.mState = IPlayerBase.PlayerState.STARTED;
        }

        // A seek while PREPARED, such as the initial seek, leaves the state PREPARED and so never
        // triggers message 1.
        if (systemPlayer.mCallBackHandler != null && !bSkipHead && IPlayerBase.PlayerState.PREPARED != systemPlayer.mState) {
            systemPlayer.mCallBackHandler.sendEmptyMessage(1);
        }
    }
}

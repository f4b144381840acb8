/*
 * Handles Android MediaPlayer preparation. It records the video size and accepts the callback only
 * while PREPARING. It then stops the prepare-timeout timer and moves the state to PREPARED. After
 * that it resizes the view on the main thread, seeks to mStartPosition when one is set, applies
 * mute, and sends message 2 to the callback handler. Setting PREPARED before the seek matters
 * because SeekCompleteListener accepts a seek completion in the PREPARED state.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.media.MediaPlayer;
import android.os.Looper;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

class PreparedListener implements MediaPlayer.OnPreparedListener {

    final SystemMediaPlayer systemPlayer;


    PreparedListener(SystemMediaPlayer systemPlayer) {
        this.systemPlayer = systemPlayer;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        // A failure while reading the size is only logged, and preparation continues with whatever
        // width and height were stored before.
        try {
            // 保存media player返回的视频大小
            systemPlayer.mVideoWidth = mp.getVideoWidth();
            systemPlayer.mVideoHeight = mp.getVideoHeight();
        } catch (Exception e) {
            LogUtil.e("MediaPlayerMgr", e);
        }

        // A late or repeated callback, for example one that arrives after a stop, is ignored so it
        // cannot push the state back to PREPARED.
        if (IPlayerBase.PlayerState.PREPARING != systemPlayer.mState) {
            // 状态有问题，不继续处理
            LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr",
                    "onPrepared() is called in a wrong situation, mState=" + systemPlayer.mState);
            return;
        }

        // Stopping the prepare-timeout timer here prevents PreparingCheckTask from reporting a
        // timeout for a prepare that has succeeded.
        systemPlayer.destroyCheckPreparingTimer();

        // start播放前先将状态置成准备完成
        systemPlayer.mState = IPlayerBase.PlayerState.PREPARED;

        // 保证在主线程中更新video view的大小
        if (systemPlayer.mViewBase != null && systemPlayer.mVideoWidth > 0 && systemPlayer.mVideoHeight > 0) {
            // View sizing is posted to the main thread when the callback runs on another thread.
            // On the main thread the view is resized directly.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                systemPlayer.mMainThreadHandler.post(new PreparedSizeRunnable(this));
            } else {
                // 更新view的大小
                systemPlayer.mViewBase.setFixedSize(systemPlayer.mVideoWidth, systemPlayer.mVideoHeight);
            }
        }
        // A start position of 0 or less means play from the beginning, and then no seek is issued.
        if (systemPlayer.mStartPosition > 0) {
            LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "onPrepared(), and seekto:" + systemPlayer.mStartPosition);
            try {
                mp.seekTo(systemPlayer.mStartPosition);
            } catch (Exception e) {
                LogUtil.e("MediaPlayerMgr", e);
            }
            // mBasePosition takes the start position right away, without waiting for the seek to
            // complete. SeekCompleteListener sets it again when mIsSkipHead is true.
            systemPlayer.mBasePosition = systemPlayer.mStartPosition;
        }

        if (systemPlayer.mIsOutputMute) {
            mp.setVolume(0, 0);
            systemPlayer.mIsOutputMute = true;
            LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "onPrepared, setOutputMute, true");
        }

        // Message 2 is sent last, after the state, size, seek and volume are set.
        if (systemPlayer.mCallBackHandler != null) {
            systemPlayer.mCallBackHandler.sendEmptyMessage(2);
        }
    }
}

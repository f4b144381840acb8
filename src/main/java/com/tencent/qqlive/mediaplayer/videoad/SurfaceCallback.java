/*
 * Reacts to the mid-ad surface lifecycle: creation is handed to impl.dealOnSurfaceCreate, size
 * changes are ignored, and destruction tears playback down. On destroy, if the ad URL was already
 * fetched, it stops the own countdown, saves the position, pauses and stops the player and drops
 * it; otherwise it flags that the URL must be fetched again. Either way mIsNeedContinuePlay is set
 * so playback can resume later.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.view.SurfaceHolder;

import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.videoad.VideoMidAdImpl.AdState;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase.IVideoViewCallBack;

class SurfaceCallback implements IVideoViewCallBack {
    final VideoMidAdImpl impl;

    SurfaceCallback(VideoMidAdImpl impl) {
        this.impl = impl;
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        this.impl.dealOnSurfaceCreate();
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder) {
    }

    @Override
    public void onSurfaceDestory(SurfaceHolder holder) {
        LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceDestory");
        this.impl.mIsNeedContinuePlay = true;
        if (this.impl.mIsGetUrlOk) {
            try {
                if (this.impl.mAdCountdownView != null && PlayerStrategy.IS_USE_OWN_MIDAD_COUNTDOWN) {
                    this.impl.mAdCountdownView.stopCount();
                }
                // The position is saved only while playing; in other states the earlier
                // mLastPlayPosition is kept.
                if (this.impl.mAdState == AdState.AD_STATE_PLAYING) {
                    this.impl.mLastPlayPosition = this.impl.mMediaPlayer.getCurrentPostion();
                }
                LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseAdVideoBySurfaceDestroy， mLastPlayPosition: " + this.impl.mLastPlayPosition);
                if (this.impl.mMediaPlayer != null) {
                    this.impl.pauseAd();
                    this.impl.mMediaPlayer.stop();
                    this.impl.mMediaPlayer = null;
                    return;
                }
                return;
            } catch (Exception E) {
                LogUtil.e("MediaPlayerMgr", E);
                return;
            }
        }
        // Reached only when no URL was fetched yet, so a later start requests it again.
        this.impl.mIsNeedGetAdUrl = true;
    }
}

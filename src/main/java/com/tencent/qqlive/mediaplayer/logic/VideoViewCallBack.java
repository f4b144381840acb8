/*
 * Receives surface lifecycle events from the video view. For each event the media controller is
 * notified first. The holder is set on the player directly only when PlayerStrategy reports the
 * platform string "210603". For creation and destruction, the manager's handling is then posted to
 * the work thread. A destroy event that arrives while the manager is STATE_IDLE or
 * STATE_STOPPED_CAN_CONTINUE stops after the controller is told.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.view.SurfaceHolder;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase.IVideoViewCallBack;

class VideoViewCallBack implements IVideoViewCallBack {
    final MediaPlayerManager manager;

    VideoViewCallBack(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onSurfaceCreated, mMgrState:" + String.valueOf(this.manager.mMgrState) + ", mAdState:" + String.valueOf(this.manager.mPreAdState) + ", MidAdState: " + String.valueOf(this.manager.mMidAdState) + ", mPostrollAdState:" + String.valueOf(this.manager.mPostrollAdState));
        if (this.manager.mediaController != null) {
            this.manager.mediaController.onSurfaceCreated();
        }
        // At creation the holder is attached only if a player exists, the manager is in
        // STATE_RUNNING and the platform matches.
        if (holder != null && this.manager.mMediaPlayer != null && MediaPlayerManager.PlayerMgrState.STATE_RUNNING == this.manager.mMgrState) {
            String platform = PlayerStrategy.getPlatform();
            if ("210603".equals(platform)) {
                this.manager.mMediaPlayer.setDisplay(holder);
            }
        }
        // Posting moves handleSurfaceCreated to the work thread, queued behind that thread's
        // earlier messages. With no handler the step is skipped.
        if (this.manager.mWorkThreadHandler != null) {
            this.manager.mWorkThreadHandler.post(new SurfaceCreatedTask(this));
        }
    }

    @Override
    public void onSurfaceDestory(SurfaceHolder holder) {
        if (this.manager.mediaController != null) {
            this.manager.mediaController.onSurfaceDestoryed();
        }
        // The controller has already been notified even when the method returns early here.
        if (this.manager.mMgrState == MediaPlayerManager.PlayerMgrState.STATE_IDLE || this.manager.mMgrState == MediaPlayerManager.PlayerMgrState.STATE_STOPPED_CAN_CONTINUE) {
            LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnSurfaceDestory, return,state error: " + String.valueOf(this.manager.mMgrState));
            return;
        }
        LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnSurfaceDestory, State: " + String.valueOf(this.manager.mMgrState) + ", mAdState: " + String.valueOf(this.manager.mPreAdState) + ", midAdState: " + String.valueOf(this.manager.mMidAdState) + ", postrollAdState: " + String.valueOf(this.manager.mPostrollAdState));
        if (this.manager.mWorkThreadHandler != null) {
            this.manager.mWorkThreadHandler.post(new SurfaceDestroyedTask(this));
        }
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder) {
        // Unlike creation, a change re-attaches the holder whenever a player exists on that
        // platform, whatever the manager's state.
        if (holder != null && this.manager.mMediaPlayer != null && "210603".equals(PlayerStrategy.getPlatform())) {
            this.manager.mMediaPlayer.setDisplay(holder);
        }
    }
}

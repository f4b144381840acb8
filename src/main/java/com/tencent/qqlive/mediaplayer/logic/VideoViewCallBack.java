package com.tencent.qqlive.mediaplayer.logic;

import android.view.SurfaceHolder;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase.IVideoViewCallBack;

class VideoViewCallBack implements IVideoViewCallBack {
    final MediaPlayerManager this$0;

    VideoViewCallBack(MediaPlayerManager manager) {
        this.this$0 = manager;
    }

    @Override // com.tencent.qqlive.mediaplayer.view.IVideoViewBase.IVideoViewCallBack
    public void onSurfaceCreated(SurfaceHolder holder) {
        LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onSurfaceCreated, mMgrState:" + String.valueOf(this.this$0.mMgrState) + ", mAdState:" + String.valueOf(this.this$0.mPreAdState) + ", MidAdState: " + String.valueOf(this.this$0.mMidAdState) + ", mPostrollAdState:" + String.valueOf(this.this$0.mPostrollAdState));
        // The controller is notified first, even when the state checks below skip the rest.
        if (this.this$0.mediaController != null) {
            this.this$0.mediaController.onSurfaceCreated();
        }
        // On platform "210603", a running player is rebound to the new surface right on this
        // callback thread, ahead of the posted handling.
        if (holder != null && this.this$0.mMediaPlayer != null && MediaPlayerManager.PlayerMgrState.STATE_RUNNING == this.this$0.mMgrState) {
            String platform = PlayerStrategy.getPlatform();
            if ("210603".equals(platform)) {
                this.this$0.mMediaPlayer.setDisplay(holder);
            }
        }
        // Without a work-thread handler, the created event goes no further than the controller.
        if (this.this$0.mWorkThreadHandler != null) {
            this.this$0.mWorkThreadHandler.post(new SurfaceCreatedTask(this));
        }
    }

    @Override // com.tencent.qqlive.mediaplayer.view.IVideoViewBase.IVideoViewCallBack
    public void onSurfaceDestory(SurfaceHolder holder) {
        // The controller hears of the destroy even in states the check below ignores.
        if (this.this$0.mediaController != null) {
            this.this$0.mediaController.onSurfaceDestoryed();
        }
        // In IDLE or STOPPED_CAN_CONTINUE the destroy is not passed on to the work thread.
        if (this.this$0.mMgrState == MediaPlayerManager.PlayerMgrState.STATE_IDLE || this.this$0.mMgrState == MediaPlayerManager.PlayerMgrState.STATE_STOPPED_CAN_CONTINUE) {
            LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnSurfaceDestory, return,state error: " + String.valueOf(this.this$0.mMgrState));
            return;
        }
        LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnSurfaceDestory, State: " + String.valueOf(this.this$0.mMgrState) + ", mAdState: " + String.valueOf(this.this$0.mPreAdState) + ", midAdState: " + String.valueOf(this.this$0.mMidAdState) + ", postrollAdState: " + String.valueOf(this.this$0.mPostrollAdState));
        if (this.this$0.mWorkThreadHandler != null) {
            this.this$0.mWorkThreadHandler.post(new SurfaceDestroyedTask(this));
        }
    }

    @Override // com.tencent.qqlive.mediaplayer.view.IVideoViewBase.IVideoViewCallBack
    public void onSurfaceChanged(SurfaceHolder holder) {
        // Unlike onSurfaceCreated, this rebinds whatever the manager state.
        if (holder != null && this.this$0.mMediaPlayer != null && "210603".equals(PlayerStrategy.getPlatform())) {
            this.this$0.mMediaPlayer.setDisplay(holder);
        }
    }
}

/*
 * Creates the mid-roll ad for the manager's current break and starts loading it. With a video view
 * present it builds the ad object, refreshes user info when a listener supplies it, attaches the
 * mid-ad listener and requests the ad. Otherwise mMidAdState falls back to AD_STATE_NONE.
 */
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.videoad.VideoAdFactory;

class LoadMidAdTask implements Runnable {
    final MediaPlayerManager manager;

    LoadMidAdTask(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // An ad needs a view to be created, so without one the state is reset and nothing loads.
        if (this.manager.mVideoView == null) {
            LogUtil.printTag("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "mid ad, view is null:");
            this.manager.mMidAdState = MediaPlayerManager.VideoAdState.AD_STATE_NONE;
            return;
        }
        LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "start create mid ad");
        this.manager.mMidAdBase = VideoAdFactory.CreateVideoMidAdBase(this.manager.mContext, this.manager.mVideoView, this.manager.mAdServiceHandler);
        if (this.manager.mMidAdBase != null) {
            if (this.manager.mOnGetUserInfoListener != null) {
                // Without a user info listener, mUserInfo keeps whatever value it already held.
                this.manager.mUserInfo = this.manager.mOnGetUserInfoListener.onGetUserInfo(this.manager);
            }
            this.manager.mMidAdBase.setVideoAdListener(this.manager.mVideoMidAdListener);
            // The state moves to AD_STATE_CGIING before loadAd runs, so a state check made during
            // loading already sees the request as started.
            this.manager.mMidAdState = MediaPlayerManager.VideoAdState.AD_STATE_CGIING;
            this.manager.mMidAdBase.loadAd(this.manager.mCurMidAdBreakTime.index, this.manager.mVideoInfo, this.manager.mReqPlayDef, this.manager.mUserInfo);
            return;
        }
        // The factory returned no ad object, so the state returns to none.
        this.manager.mMidAdState = MediaPlayerManager.VideoAdState.AD_STATE_NONE;
    }
}

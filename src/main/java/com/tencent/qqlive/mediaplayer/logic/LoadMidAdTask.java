package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.videoad.VideoAdFactory;

class LoadMidAdTask implements Runnable {
    final MediaPlayerManager this$0;

    LoadMidAdTask(MediaPlayerManager manager) {
        this.this$0 = manager;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Without a view there is nothing to attach the mid ad to, so this break is marked as
        // having no ad.
        if (this.this$0.mVideoView == null) {
            LogUtil.printTag("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "mid ad, view is null:");
            this.this$0.mMidAdState = MediaPlayerManager.VideoAdState.AD_STATE_NONE;
            return;
        }
        LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "start create mid ad");
        this.this$0.mMidAdBase = VideoAdFactory.CreateVideoMidAdBase(this.this$0.mContext, this.this$0.mVideoView, this.this$0.mAdServiceHandler);
        if (this.this$0.mMidAdBase != null) {
            if (this.this$0.mOnGetUserInfoListener != null) {
                // User info is fetched again for each mid-ad request.
                this.this$0.mUserInfo = this.this$0.mOnGetUserInfoListener.onGetUserInfo(this.this$0);
            }
            // The listener and the CGIING state are set before loadAd, so callbacks raised during
            // the load find both in place.
            this.this$0.mMidAdBase.setVideoAdListener(this.this$0.mVideoMidAdListener);
            this.this$0.mMidAdState = MediaPlayerManager.VideoAdState.AD_STATE_CGIING;
            this.this$0.mMidAdBase.loadAd(this.this$0.mCurMidAdBreakTime.index, this.this$0.mVideoInfo, this.this$0.mReqPlayDef, this.this$0.mUserInfo);
            return;
        }
        // A null from the factory also marks the break as having no ad.
        this.this$0.mMidAdState = MediaPlayerManager.VideoAdState.AD_STATE_NONE;
    }
}

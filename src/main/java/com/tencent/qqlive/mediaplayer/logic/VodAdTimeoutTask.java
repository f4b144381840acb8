package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

class VodAdTimeoutTask implements Runnable {
    final MediaPlayerManager this$0;

    VodAdTimeoutTask(MediaPlayerManager manager) {
        this.this$0 = manager;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // Video-info timeout fallback. It uses the same state test as the URL path, but it
            // also drops a pre-roll that is still loading.
            if (this.this$0.mMgrState == MediaPlayerManager.PlayerMgrState.STATE_CGIED && (MediaPlayerManager.VideoAdState.AD_STATE_CGIING == this.this$0.mPreAdState || MediaPlayerManager.VideoAdState.AD_STATE_DONE == this.this$0.mPreAdState || MediaPlayerManager.VideoAdState.AD_STATE_NONE == this.this$0.mPreAdState)) {
                LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onPlayInfoData vod timeout, need play video");
                if (this.this$0.mLisMgr != null) {
                    this.this$0.mLisMgr.onVideoPreparing(this.this$0);
                }
                // A pre-roll still loading is closed, released and nulled, so later checks of
                // mVideoPreAdBase find no ad.
                if (MediaPlayerManager.VideoAdState.AD_STATE_CGIING == this.this$0.mPreAdState && this.this$0.mVideoPreAdBase != null) {
                    this.this$0.mVideoPreAdBase.closeAd();
                    this.this$0.mVideoPreAdBase.release();
                    this.this$0.mVideoPreAdBase = null;
                }
                // It is marked DONE before playback starts, so later pre-ad state checks treat it
                // as finished.
                this.this$0.mPreAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;
                this.this$0.playVideoWithGetVInfoRet(this.this$0.mVodGetVInfoRet);
            } else if (MediaPlayerManager.VideoAdState.AD_STATE_PLAYING != this.this$0.mPreAdState && MediaPlayerManager.VideoAdState.AD_STATE_PREPARING != this.this$0.mPreAdState && MediaPlayerManager.VideoAdState.AD_STATE_PREPARED == this.this$0.mPreAdState) {
            }
        } catch (Exception e) {
            LogUtil.e("MediaPlayerMgr", e);
        }
    }
}

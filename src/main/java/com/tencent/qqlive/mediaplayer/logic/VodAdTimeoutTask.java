/*
 * Starts the main VOD video without waiting further for the pre-roll ad. This happens when the
 * manager is in STATE_CGIED and the ad is still being requested, is done or is absent. The
 * listener hears onVideoPreparing, and an ad still in AD_STATE_CGIING is closed, released and
 * dropped. The state is then forced to AD_STATE_DONE, and playback starts from the saved
 * mVodGetVInfoRet. Exceptions are logged and not rethrown.
 */
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

class VodAdTimeoutTask implements Runnable {
    final MediaPlayerManager manager;

    VodAdTimeoutTask(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            if (this.manager.mMgrState == MediaPlayerManager.PlayerMgrState.STATE_CGIED && (MediaPlayerManager.VideoAdState.AD_STATE_CGIING == this.manager.mPreAdState || MediaPlayerManager.VideoAdState.AD_STATE_DONE == this.manager.mPreAdState || MediaPlayerManager.VideoAdState.AD_STATE_NONE == this.manager.mPreAdState)) {
                LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onPlayInfoData vod timeout, need play video");
                if (this.manager.mLisMgr != null) {
                    this.manager.mLisMgr.onVideoPreparing(this.manager);
                }
                // Only a request still in flight has an ad to cancel; a DONE or NONE state skips
                // this step.
                if (MediaPlayerManager.VideoAdState.AD_STATE_CGIING == this.manager.mPreAdState && this.manager.mVideoPreAdBase != null) {
                    this.manager.mVideoPreAdBase.closeAd();
                    this.manager.mVideoPreAdBase.release();
                    this.manager.mVideoPreAdBase = null;
                }
                // The state is written as AD_STATE_DONE on this whole path, including when no ad
                // object existed.
                this.manager.mPreAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;
                this.manager.playVideoWithGetVInfoRet(this.manager.mVodGetVInfoRet);
            } else if (MediaPlayerManager.VideoAdState.AD_STATE_PLAYING != this.manager.mPreAdState && MediaPlayerManager.VideoAdState.AD_STATE_PREPARING != this.manager.mPreAdState && MediaPlayerManager.VideoAdState.AD_STATE_PREPARED == this.manager.mPreAdState) {
            }
        } catch (Exception e) {
            LogUtil.e("MediaPlayerMgr", e);
        }
    }
}

/*
 * Starts URL playback without waiting further for the pre-roll ad. It does so only once the
 * manager is in STATE_CGIED and the ad is still being requested, is done or is absent. Then the
 * listener hears onVideoPreparing and playVideoWithUrl runs.
 */
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

class UrlAdTimeoutTask implements Runnable {
    final MediaPlayerManager manager;

    UrlAdTimeoutTask(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Every other combination does nothing. That includes an ad that is playing, preparing or
        // prepared, and any manager state other than STATE_CGIED.
        if (this.manager.mMgrState == MediaPlayerManager.PlayerMgrState.STATE_CGIED && (MediaPlayerManager.VideoAdState.AD_STATE_CGIING == this.manager.mPreAdState || MediaPlayerManager.VideoAdState.AD_STATE_DONE == this.manager.mPreAdState || MediaPlayerManager.VideoAdState.AD_STATE_NONE == this.manager.mPreAdState)) {
            LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OpenMediaPlayerByUrl, ad timeout, need play video");
            if (this.manager.mLisMgr != null) {
                this.manager.mLisMgr.onVideoPreparing(this.manager);
            }
            this.manager.playVideoWithUrl();
        } else if (MediaPlayerManager.VideoAdState.AD_STATE_PLAYING != this.manager.mPreAdState && MediaPlayerManager.VideoAdState.AD_STATE_PREPARING != this.manager.mPreAdState && MediaPlayerManager.VideoAdState.AD_STATE_PREPARED == this.manager.mPreAdState) {
        }
    }
}

package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

class UrlAdTimeoutTask implements Runnable {
    final MediaPlayerManager this$0;

    UrlAdTimeoutTask(MediaPlayerManager manager) {
        this.this$0 = manager;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Ad-timeout fallback. The video plays only once video info is in (STATE_CGIED) and the
        // pre-roll is still loading, done or absent. In any other state nothing happens here.
        if (this.this$0.mMgrState == MediaPlayerManager.PlayerMgrState.STATE_CGIED && (MediaPlayerManager.VideoAdState.AD_STATE_CGIING == this.this$0.mPreAdState || MediaPlayerManager.VideoAdState.AD_STATE_DONE == this.this$0.mPreAdState || MediaPlayerManager.VideoAdState.AD_STATE_NONE == this.this$0.mPreAdState)) {
            LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OpenMediaPlayerByUrl, ad timeout, need play video");
            if (this.this$0.mLisMgr != null) {
                this.this$0.mLisMgr.onVideoPreparing(this.this$0);
            }
            this.this$0.playVideoWithUrl();
        } else if (MediaPlayerManager.VideoAdState.AD_STATE_PLAYING != this.this$0.mPreAdState && MediaPlayerManager.VideoAdState.AD_STATE_PREPARING != this.this$0.mPreAdState && MediaPlayerManager.VideoAdState.AD_STATE_PREPARED == this.this$0.mPreAdState) {
        }
    }
}

/*
 * Registered by VideoPreAdImpl.dealReceivedAdItem with the proxy play manager. When all ad
 * downloads finish, it calls the owner's listener onAdDownloadDone. The owner's shared
 * mHaveNotifyDownloadDone flag keeps that to one call until Reset clears it.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import com.tencent.httpproxy.apiinner.IAdvDownloadListener;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

class AdvDownloadListener implements IAdvDownloadListener {
    final VideoPreAdImpl owner;

    AdvDownloadListener(VideoPreAdImpl ownerIn) {
        owner = ownerIn;
    }

    @Override
    public void onAllAdvDownloadFinish() {
        LogUtil.printTag("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", " onAllAdvDownloadFinish, haveNotify: " + owner.mHaveNotifyDownloadDone);
        if (owner.mVideoAdListener != null && !owner.mHaveNotifyDownloadDone) {
            owner.mVideoAdListener.onAdDownloadDone();
            owner.mHaveNotifyDownloadDone = true;
        }
    }
}

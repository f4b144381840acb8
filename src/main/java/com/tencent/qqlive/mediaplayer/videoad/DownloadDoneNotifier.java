/*
 * Posted to the owner's event handler when every received ad item is already local, so
 * onAdDownloadDone fires on that thread unless another path has already set the shared flag.
 */
package com.tencent.qqlive.mediaplayer.videoad;

class DownloadDoneNotifier implements Runnable {
    final VideoPreAdImpl owner;

    DownloadDoneNotifier(VideoPreAdImpl ownerIn) {
        owner = ownerIn;
    }

    @Override
    public void run() {
        if (owner.mVideoAdListener != null && !owner.mHaveNotifyDownloadDone) {
            owner.mVideoAdListener.onAdDownloadDone();
            owner.mHaveNotifyDownloadDone = true;
        }
    }
}

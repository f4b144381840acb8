/*
 * Tells the ad listener, if any, that the ad is prepared, passing the current mid-play countdown
 * count and total duration.
 */
package com.tencent.qqlive.mediaplayer.videoad;

class PrepareTask implements Runnable {
    final VideoMidAdImpl impl;

    PrepareTask(VideoMidAdImpl impl) {
        this.impl = impl;
    }

    @Override
    public void run() {
        if (this.impl.mVideoAdListener != null) {
            this.impl.mVideoAdListener.onAdPrepared(this.impl.mMidPlayCountdownTimes, this.impl.mAllDuration);
        }
    }
}

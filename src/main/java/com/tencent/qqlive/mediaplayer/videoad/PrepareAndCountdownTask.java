/*
 * Marks playback as continuing, then reports the ad prepared with a zero countdown and at once
 * signals countdown completion.
 */
package com.tencent.qqlive.mediaplayer.videoad;

class PrepareAndCountdownTask implements Runnable {
    final VideoMidAdImpl impl;

    PrepareAndCountdownTask(VideoMidAdImpl impl) {
        this.impl = impl;
    }

    @Override
    public void run() {
        // Set even when no listener is registered.
        this.impl.mIsContinuePlaying = true;
        if (this.impl.mVideoAdListener != null) {
            this.impl.mVideoAdListener.onAdPrepared(0L, this.impl.mAllDuration);
            this.impl.mVideoAdListener.onAdCountDownCompletion();
        }
    }
}

/*
 * Runnable posted by VideoSizeChangedListener to resize the view on the main thread. It reads the
 * stored width and height when it runs and does nothing if the view is gone.
 */
package com.tencent.qqlive.mediaplayer.player;

class VideoSizeUpdateRunnable implements Runnable {

    final VideoSizeChangedListener outer;


    VideoSizeUpdateRunnable(VideoSizeChangedListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.systemPlayer.mViewBase != null) {
            outer.systemPlayer.mViewBase.setFixedSize(outer.systemPlayer.mVideoWidth, outer.systemPlayer.mVideoHeight);
        }
    }
}

/*
 * Runnable posted to the main thread by PreparedListener to apply the stored video width and
 * height to the view. The view is checked again at run time because it may have been removed after
 * the task was posted.
 */
package com.tencent.qqlive.mediaplayer.player;

class PreparedSizeRunnable implements Runnable {

    final PreparedListener outer;

    PreparedSizeRunnable(PreparedListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.systemPlayer.mViewBase != null) {
            outer.systemPlayer.mViewBase.setFixedSize(outer.systemPlayer.mVideoWidth, outer.systemPlayer.mVideoHeight);
        }
    }
}

/*
 * Runnable that paints the mid-ad display view's background opaque black; -16777216 is 0xFF000000
 * in ARGB.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.view.ViewGroup;

class BlackBackgroundTask implements Runnable {
    final VideoMidAdImpl impl;

    BlackBackgroundTask(VideoMidAdImpl impl) {
        this.impl = impl;
    }

    @Override
    public void run() {
        ((ViewGroup) this.impl.mDispView).setBackgroundColor(-16777216);
    }
}

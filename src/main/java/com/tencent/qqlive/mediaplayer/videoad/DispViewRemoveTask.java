/*
 * Detaches the mid-ad display view: unregisters its surface callback, empties it, removes it from
 * its parent and clears impl.mDispView.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.view.View;
import android.view.ViewGroup;

class DispViewRemoveTask implements Runnable {
    final VideoMidAdImpl impl;

    DispViewRemoveTask(VideoMidAdImpl impl) {
        this.impl = impl;
    }

    @Override
    public void run() {
        // Does nothing when the view is gone or already has no parent, so a second run is a no-op.
        if (this.impl.mDispView != null && ((View) this.impl.mDispView).getParent() != null) {
            this.impl.mDispView.removeViewCallBack(this.impl.mViewCallBack);
            ((ViewGroup) this.impl.mDispView).removeAllViews();
            ((ViewGroup) ((View) this.impl.mDispView).getParent()).removeView((View) this.impl.mDispView);
            // Nulling the field lets later code see that no display view exists.
            this.impl.mDispView = null;
        }
    }
}

/*
 * Forwards screenshot capture results from the player's image-capture component to the mid-ad's
 * listener, logging each outcome first. Both callbacks read impl.mVideoAdListener at call time, so
 * a listener set or cleared later takes effect on the next result.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.screenshot.IPlayerImageCapture.CaptureMediaImageListener;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

class CaptureListener implements CaptureMediaImageListener {
    final VideoMidAdImpl impl;

    CaptureListener(VideoMidAdImpl impl) {
        this.impl = impl;
    }

    @Override
    public void onCaptureSucceed(int sessionId, long captureTime, int width, int height, Bitmap bmp, int type) {
        LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "onCaptureSucceed , width: " + width + " height: " + height);
        // With no listener registered the result is only logged and then dropped; otherwise the
        // same bitmap reference is handed on.
        if (this.impl.mVideoAdListener != null) {
            this.impl.mVideoAdListener.onCaptureSucceed(sessionId, captureTime, width, height, bmp, type);
        }
    }

    @Override
    public void onCaptureFailed(int sessionId, int errCode) {
        LogUtil.printTag("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "onCaptureFailed , errCode: " + errCode);
        // The failure keeps the incoming session id, so the listener can match it to its request.
        if (this.impl.mVideoAdListener != null) {
            this.impl.mVideoAdListener.onCaptureFailed(sessionId, errCode);
        }
    }
}

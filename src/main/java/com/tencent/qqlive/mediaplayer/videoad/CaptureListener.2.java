package com.tencent.qqlive.mediaplayer.videoad;

import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.screenshot.IPlayerImageCapture;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

/**
 * Forwards to whichever listener is set when the result arrives. After release() clears it,
 * results are dropped.
 */
class CaptureListener implements IPlayerImageCapture.CaptureMediaImageListener {
    final VideoPreAdImpl owner;

    CaptureListener(VideoPreAdImpl ownerIn) {
        owner = ownerIn;
    }

    @Override
    public void onCaptureSucceed(int requestId, long absPos, int width,
            int height, Bitmap bitmap,int result) {
        LogUtil.printTag("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onCaptureSucceed , width: " + width + " height: " + height);
        if (owner.mVideoAdListener != null) {
            owner.mVideoAdListener.onCaptureSucceed(requestId, absPos,
                    width, height, bitmap,result);
        }
    }

    @Override
    public void onCaptureFailed(int requestId, int errCode) {
        LogUtil.printTag("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "onCaptureFailed , errCode: " + errCode);
        if (owner.mVideoAdListener != null) {
            owner.mVideoAdListener.onCaptureFailed(requestId,errCode);
        }
    }
}

/*
 * Receives screenshot progress from ScreenShotHelper through its main-looper handler.
 * onCaptureStart is called once a capture request has been handed to the player. onCaptureSaved
 * receives the playback timestamp, file path and bitmap, and onCaptureDone receives an error code
 * and message.
 */
package com.tencent.qqlive.ona.player.extras;

import android.graphics.Bitmap;

public interface ScreenShotCallback {
    void onCaptureStart();

    /**
     * 截屏失败消息回调
     */
    void onCaptureDone(int retCode, String errorInfo);

    /**
     * 截屏成功消息回调
     */
    void onCaptureSaved(long timestamp, String path, Bitmap bitmap);
}

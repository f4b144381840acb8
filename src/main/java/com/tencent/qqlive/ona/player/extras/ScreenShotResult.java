/*
 * Carries one screenshot through capture and saving. The playback timestamp and target path are
 * fixed when the capture is requested, and the bitmap is filled in once the player delivers the
 * frame. It is the value stored in pendingCaptures and sent in message 204.
 */
package com.tencent.qqlive.ona.player.extras;

import android.graphics.Bitmap;

public class ScreenShotResult {
    private final long timestamp;

    private final String path;

    private Bitmap bitmap;

    public ScreenShotResult(long timestamp, String path, Bitmap bitmap) {
        super();
        this.timestamp = timestamp;
        this.path = path;
        this.bitmap = bitmap;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Called from onCaptureImageSucceed before the file is written.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

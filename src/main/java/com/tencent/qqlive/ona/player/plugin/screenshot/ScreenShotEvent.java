package com.tencent.qqlive.ona.player.plugin.screenshot;

import android.graphics.Bitmap;

/**
 * Result of one player screenshot, sent as the data of event 30501. Error code 0 marks a usable
 * image saved at the path; otherwise the message says what failed and there is no image.
 */
public class ScreenShotEvent {
    private final long timeStamp;
    private final String path;
    private final int errorCode;
    private final String errorMsg;
    private final Bitmap bitmap;

    public ScreenShotEvent(long timeStamp, String path, int errorCode, String errorMsg, Bitmap bitmap) {
        this.timeStamp = timeStamp;
        this.path = path;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.bitmap = bitmap;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getPath() {
        return path;
    }

    /** The saved image's path, as the share screens take it. */
    public String getImage() {
        return path;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /** Play time of the shot, as the share screens take it. */
    public long getImageInfo() {
        return timeStamp;
    }
}

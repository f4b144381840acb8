package com.tencent.image;

/**
 * state of one image load shared with the handlers: a cancelled load stops
 */
public class DownloadContext {
    public volatile boolean cancelled;
}

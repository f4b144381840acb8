/*
 * Visitor that hands a video change (event code 11) to each HotSpotListener; the VideoInfo is null
 * when the event carried any other kind of data.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.base.ItemVisitor;

class VideoInfoCallback implements ItemVisitor<HotSpotListener> {
    final PlayerEventHandler handler;
    final VideoInfo videoInfo;

    VideoInfoCallback(PlayerEventHandler handler, VideoInfo videoInfo) {
        this.handler = handler;
        this.videoInfo = videoInfo;
    }

    @Override
    public void visit(HotSpotListener listener) {
        listener.onVideoChanged(handler.player, videoInfo);
    }
}

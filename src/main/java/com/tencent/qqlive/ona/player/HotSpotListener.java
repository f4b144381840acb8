/*
 * Callbacks that PlayerEventHandler passes to each registered listener when the playing video, its
 * data or its item changes.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.protocol.jce.VideoItemData;

public interface HotSpotListener {
    void onVideoChanged(HotSpotPlayer player, VideoInfo videoInfo);

    void onVideoUpdated(HotSpotPlayer player, VideoInfo videoInfo);

    void onVideoItemChanged(HotSpotPlayer player, VideoItemData videoItem);
}

package com.tencent.qqlive.ona.player;

/**
 * Counts shown over a live player: viewers online, followers and gifts. -1 means not known.
 * Sent to the player's plugins as the data of event 20010.
 */
public class OverlayInfo {
    private final long watchCount;
    private final long attentCount;
    private final long giftCount;

    public OverlayInfo(long watchCount, long attentCount, long giftCount) {
        this.watchCount = watchCount;
        this.attentCount = attentCount;
        this.giftCount = giftCount;
    }

    public long getWatchCount() {
        return watchCount;
    }
}

/*
 * Declares two checks deciding whether a VideoAttentItem may be followed, the second taking an
 * extra boolean flag.
 */
package com.tencent.qqlive.ona.utils;

import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;

public interface AttentionChecker {
    boolean isAttentionAllowed(VideoAttentItem videoAttentItem);

    boolean isAttentionAllowedWithFlag(VideoAttentItem videoAttentItem, boolean z);
}

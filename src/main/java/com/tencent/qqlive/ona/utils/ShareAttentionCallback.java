/*
 * Host callback for a paged share-and-follow UI: it reports item count and follow state, applies
 * follow changes, and receives index changes, resets and share requests.
 */
package com.tencent.qqlive.ona.utils;

import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;

public interface ShareAttentionCallback {
    int getCount();

    boolean isAttentioned(VideoAttentItem videoAttentItem);

    void onIndexChanged(int index);

    void onReset();

    void onShare(ShareItem shareItem);

    boolean setAttentionState(VideoAttentItem attentItem, boolean isAdd);
}

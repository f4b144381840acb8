/*
 * Target of a pending comment, stored on the send button's tag and read back when the text is
 * sent.
 */
package com.tencent.qqlive.ona.circle.util;

import com.tencent.qqlive.ona.circle.FeedOperatorData;

class CommentTag {
    FeedOperatorData data;
    String dataKey;
    int hotFeedType;
    int feedPageType;
    final CircleFeedActions owner;

    CommentTag(CircleFeedActions owner) {
        this.owner = owner;
    }
}

/*
 * Pending delete held on the delete dialog's OK button tag: operateType 1 deletes the feed and 2
 * deletes the comment.
 */
package com.tencent.qqlive.ona.circle.util;

import com.tencent.qqlive.ona.circle.CommentHolder;
import com.tencent.qqlive.ona.circle.PrimaryFeedHolder;

class DeleteRequest {
    int operateType;
    CommentHolder commentFeed;
    PrimaryFeedHolder feed;
    final CircleFeedActions owner;

    DeleteRequest(CircleFeedActions owner) {
        this.owner = owner;
    }
}

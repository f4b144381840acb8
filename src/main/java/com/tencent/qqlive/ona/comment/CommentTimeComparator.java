/*
 * Orders CommentItem objects by ascending time, returning 0 on ties. buildTree sorts with it so
 * older comments, usually parents, are indexed before their replies.
 */
package com.tencent.qqlive.ona.comment;

import com.tencent.qqlive.ona.protocol.jce.CommentItem;

import java.util.Comparator;

final class CommentTimeComparator implements Comparator {
    @Override
    public int compare(Object left, Object right) {
        return compareTime((CommentItem)left, (CommentItem)right);
    }

    /**
     * Explicit comparisons avoid narrowing a long difference to int, which could flip the sign.
     */
    public int compareTime(CommentItem left, CommentItem right) {
        if (left.time < right.time)
            return -1;
        if (left.time > right.time)
            return 1;
        return 0;
    }
}

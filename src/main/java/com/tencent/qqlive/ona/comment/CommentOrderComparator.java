/*
 * Orders top-level CommentNodes for buildTree. With sortByType, lower CommentItem.type comes
 * first, and within a type nodes with a requestKey come first. Remaining ties go by ascending
 * time, and reverse negates the final result, flipping every criterion.
 */
package com.tencent.qqlive.ona.comment;

import android.text.TextUtils;

import java.util.Comparator;

final class CommentOrderComparator implements Comparator {
    final boolean sortByType;
    final boolean reverse;

    CommentOrderComparator(boolean sortByType, boolean reverse) {
        this.sortByType = sortByType;
        this.reverse = reverse;
    }

    @Override
    public int compare(Object left, Object right) {
        // Casts both arguments, so the sorted list must hold only CommentNode objects.
        return compareNodes((CommentNode)left, (CommentNode)right);
    }

    public int compareNodes(CommentNode left, CommentNode right) {
        int compare = 0;

        if (sortByType)
            compare = left.getDataItem().getCommentItem().type - right.getDataItem().getCommentItem().type;

        if (compare == 0) {
            if (sortByType) {
                // 有requestKey的排在前面
                boolean emptyLeft = TextUtils.isEmpty(left.getDataItem().requestKey);
                boolean emptyRight = TextUtils.isEmpty(right.getDataItem().requestKey);
                if (emptyLeft) {
                    if (!emptyRight)
                        compare = 1;
                }
                else {
                    if (emptyRight)
                        compare = -1;
                }
            }

            if (compare == 0) {
                long timeLeft = left.getDataItem().getCommentItem().time;
                long timeRight = right.getDataItem().getCommentItem().time;
                if (timeLeft < timeRight)
                    compare = -1;
                else if (timeLeft > timeRight)
                    compare = 1;
            }
        }

        // For example, with reverse a node with a requestKey sorts after one without at the same
        // type, and newer comments come first.
        return reverse ? -compare : compare;
    }
}

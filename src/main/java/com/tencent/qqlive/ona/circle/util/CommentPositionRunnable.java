/*
 * Delayed task that reads the emoticon panel height, stores it on the owner, and reports to the
 * feed listener a top offset for the item at position.
 */
package com.tencent.qqlive.ona.circle.util;

import android.util.Log;

class CommentPositionRunnable implements Runnable {
    final int itemHeight;
    final int position;
    final CircleFeedActions owner;

    CommentPositionRunnable(CircleFeedActions owner, int itemHeight, int position) {
        this.owner = owner;
        this.itemHeight = itemHeight;
        this.position = position;
    }

    @Override
    public void run() {
        owner.inputViewHeight = owner.emoticonInput.getPanelHeight();
        // The height left once the panel and the item are taken from the list; 1600 - 700 - 200
        // gives 700.
        int top = owner.listViewHeight - owner.inputViewHeight - itemHeight;
        Log.i(CircleFeedActions.TAG, String.format(
                "setCommentPosition ==> Top = %d,position = %d,listviewHeight=%d,inputViewHeight=%d,itemHeight = %d ",
                top, position, owner.listViewHeight, owner.inputViewHeight, itemHeight));
        owner.circleListener.onRangeRemoved(position, top);
    }
}

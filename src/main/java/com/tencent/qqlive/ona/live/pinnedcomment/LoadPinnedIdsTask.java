/*
 * Background job that fills PinnedCommentDb's in-memory map from its table; the helper's
 * constructor queues it.
 */
package com.tencent.qqlive.ona.live.pinnedcomment;

class LoadPinnedIdsTask implements Runnable {
    final PinnedCommentDb helper;

    LoadPinnedIdsTask(PinnedCommentDb helper) {
        this.helper = helper;
    }

    public void run() {
        this.helper.loadFromDatabase();
    }
}

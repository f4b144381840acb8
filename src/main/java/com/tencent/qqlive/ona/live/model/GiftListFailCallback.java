/*
 * Visitor that reports a gift-list failure, passing only the failure code and null or zero for
 * every other argument.
 */
package com.tencent.qqlive.ona.live.model;

import com.tencent.qqlive.ona.base.ItemVisitor;

class GiftListFailCallback implements ItemVisitor<LiveGiftListener> {
    final GiftListFailRunnable task;

    GiftListFailCallback(GiftListFailRunnable task) {
        this.task = task;
    }

    @Override
    public void visit(LiveGiftListener listener) {
        listener.onGiftListLoaded(task.errCode, null, null, null, 0, null);
    }
}

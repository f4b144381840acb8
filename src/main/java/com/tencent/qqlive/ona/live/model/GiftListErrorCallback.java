/*
 * Visitor that reports a server-side gift-list error. It passes the response's errCode and
 * giftList, null title, description and bar info, and zero free gifts.
 */
package com.tencent.qqlive.ona.live.model;

import com.tencent.qqlive.ona.base.ItemVisitor;

class GiftListErrorCallback implements ItemVisitor<LiveGiftListener> {
    final GiftListErrorRunnable task;

    GiftListErrorCallback(GiftListErrorRunnable task) {
        this.task = task;
    }

    @Override
    public void visit(LiveGiftListener listener) {
        listener.onGiftListLoaded(task.response.errCode, task.response.giftList, null, null,0, null);
    }
}

/*
 * Visitor for a successful gift-list reply. The items come from the response itself, while title,
 * description, free count and topic bar are read from manager fields that were set from that same
 * response before posting.
 */
package com.tencent.qqlive.ona.live.model;

import com.tencent.qqlive.ona.base.ItemVisitor;

class GiftListSuccessCallback implements ItemVisitor<LiveGiftListener> {
    final GiftListSuccessRunnable task;

    GiftListSuccessCallback(GiftListSuccessRunnable task) {
        this.task = task;
    }

    @Override
    public void visit(LiveGiftListener listener) {
        listener.onGiftListLoaded(task.response.errCode, task.response.giftList, task.owner.giftTitle, task.owner.giftDes, task.owner.freeGiftCount, task.owner.topicBarInfo);
    }
}

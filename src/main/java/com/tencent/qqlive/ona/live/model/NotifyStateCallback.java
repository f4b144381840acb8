/*
 * Visitor that hands a listener the manager's cached gift items, title, description, free count
 * and topic bar with errType 0. The values are read when the task runs, not when it is posted.
 */
package com.tencent.qqlive.ona.live.model;

import com.tencent.qqlive.ona.base.ItemVisitor;

class NotifyStateCallback implements ItemVisitor<LiveGiftListener> {
    final NotifyListenersRunnable task;

    NotifyStateCallback(NotifyListenersRunnable task) {
        this.task = task;
    }

    @Override
    public void visit(LiveGiftListener listener) {
        listener.onGiftListLoaded(0, task.owner.giftItems, task.owner.giftTitle, task.owner.giftDes, task.owner.freeGiftCount, task.owner.topicBarInfo);
    }
}

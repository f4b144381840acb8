/*
 * Visitor that forwards an apply-gift reply to a listener: the server errCode, the returned gift
 * item and the rank, all read from the owning task's response.
 */
package com.tencent.qqlive.ona.live.model;

import com.tencent.qqlive.ona.base.ItemVisitor;

class ApplyGiftSuccessCallback implements ItemVisitor<LiveGiftListener> {
    final ApplyGiftSuccessRunnable task;

    ApplyGiftSuccessCallback(ApplyGiftSuccessRunnable task) {
        this.task = task;
    }

    @Override
    public void visit(LiveGiftListener listener) {
        listener.onApplyGiftResult(task.response.errCode, task.response.giftItem, task.response.rank);
    }
}

/*
 * Visitor that tells a gift listener an apply-gift request failed, passing the failure code with a
 * null gift item and rank 0.
 */
package com.tencent.qqlive.ona.live.model;

import com.tencent.qqlive.ona.base.ItemVisitor;

class ApplyGiftFailCallback implements ItemVisitor<LiveGiftListener> {
    final ApplyGiftFailRunnable task;

    ApplyGiftFailCallback(ApplyGiftFailRunnable task) {
        this.task = task;
    }

    @Override
    public void visit(LiveGiftListener listener) {
        listener.onApplyGiftResult(task.errCode, null, 0);
    }
}

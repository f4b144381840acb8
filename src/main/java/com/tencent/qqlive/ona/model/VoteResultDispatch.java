/*
 * Visitor that gives each listener one server vote result, always with isCached false, copying the
 * error code, data and operation type from its task.
 */
package com.tencent.qqlive.ona.model;

import com.tencent.qqlive.ona.base.ItemVisitor;

class VoteResultDispatch implements ItemVisitor<VoteListener> {
    VoteResultDispatch(VoteResultTask task) {
        this.task = task;
    }
    @Override
    public void visit(VoteListener item) {
        item.onVoteOperationFinished(task.errorCode, task.data, false, task.operationType);
    }
    
    final VoteResultTask task;
}

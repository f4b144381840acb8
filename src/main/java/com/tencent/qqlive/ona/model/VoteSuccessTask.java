/*
 * Visitor for the optimistic local update. It gives each listener error code 0, the incremented
 * VoteData, isCached true and operation type 2.
 */
package com.tencent.qqlive.ona.model;

import com.tencent.qqlive.ona.base.ItemVisitor;
import com.tencent.qqlive.ona.protocol.jce.VoteData;

class VoteSuccessTask implements ItemVisitor<VoteListener> {
    VoteSuccessTask(VoteModel owner, VoteData voteData) {
        this.owner = owner;
        this.data = voteData;
    }

    @Override
    public void visit(VoteListener listener) {
        listener.onVoteOperationFinished(0, data, true, 2);
    }

    final VoteModel owner;
    final VoteData data;
}

/*
 * Receives vote outcomes. VoteModel sends operationType 1 for queries, 2 for votes, 0 otherwise,
 * and isCached true for local updates.
 */
package com.tencent.qqlive.ona.model;

import com.tencent.qqlive.ona.protocol.jce.VoteData;

public abstract interface VoteListener {
    public abstract void onVoteOperationFinished(int errorCode, VoteData data, boolean isCached,
            int operationType);
}

/*
 * Runnable posted by VoteModel.onResult to the main-looper handler. When run, it visits every
 * listener currently held with a VoteResultDispatch carrying this task's error code, data and
 * operation type.
 */
package com.tencent.qqlive.ona.model;

import com.tencent.qqlive.ona.protocol.jce.VoteData;

class VoteResultTask implements Runnable {
    VoteResultTask(VoteModel owner, 
                    int error,
                    VoteData voteData,
                    int operationType) {
        this.owner = owner;
        this.errorCode = error;
        this.data = voteData;
        this.operationType = operationType;
    }

    @Override
    public void run() {
        owner.listeners.forEach(new VoteResultDispatch(this));
    }

    final VoteModel owner;
    final int errorCode;
    final VoteData data;
    final int operationType;
}

/*
 * Runs on the looper it is given. For message what 0, it passes the carried VoteData to the
 * owner's applyLocalVote; other messages are ignored.
 */
package com.tencent.qqlive.ona.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlive.ona.protocol.jce.VoteData;

class VoteHandler extends Handler {
    VoteHandler(VoteModel owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                VoteData data = (VoteData) msg.obj;
                owner.applyLocalVote(data);
                break;
        }
        return;
    }

    final VoteModel owner;
}

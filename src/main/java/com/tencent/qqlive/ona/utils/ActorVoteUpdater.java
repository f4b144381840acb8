/*
 * Contract for refreshing an actor's vote display: one method writes a count into two text views,
 * and the other updates the vote state through a listener.
 */
package com.tencent.qqlive.ona.utils;

import android.widget.TextView;

import com.tencent.qqlive.ona.model.VoteListener;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.VoteData;

public interface ActorVoteUpdater {
    void updateCountViews(TextView tvNum, TextView tvNumBrief, long currentCount);
    void updateVoteState(VoteListener listener, ActorInfo actorInfo, VoteData voteData);
}

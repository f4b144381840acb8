/*
 * Click handler that passes a click on an actor vote item to that item's vote listener, along with
 * the item view, its actor info and its vote data.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

class ActorVoteClickListener implements View.OnClickListener {
    final ActorVoteItemHView actorItemView;

    ActorVoteClickListener(ActorVoteItemHView actorVoteItemHView) {
        this.actorItemView = actorVoteItemHView;
    }

    @Override
    public void onClick(View v) {
        this.actorItemView.voteListener.updateVoteState(this.actorItemView, this.actorItemView.actorInfo, this.actorItemView.voteData);
    }
}

package com.tencent.qqlive.ona.view;

import android.view.View;

/*package*/ class ActorVoteClickListener2 implements View.OnClickListener {
    final ActorVoteItemHView actorItemView;

    ActorVoteClickListener2(ActorVoteItemHView actorItemView) {
        this.actorItemView = actorItemView;
    }

    @Override
    public void onClick(View view) {
        // With no action listener the tap is ignored; the actor's action and info are forwarded as
        // is.
        if (actorItemView.actionListener != null) {
            actorItemView.actionListener.onActionClick(actorItemView.actorInfo.action, view, actorItemView.actorInfo);
        }
    }
}

/*
 * Forwards a click to the actor item view's action listener. It passes the actor's action, the
 * clicked view and the actor info, and does nothing while no listener is set.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

/*package*/ class ActorActionClickListener implements View.OnClickListener {
    final ActorVoteItemHView actorItemView;

    ActorActionClickListener(ActorVoteItemHView actorItemView) {
        this.actorItemView = actorItemView;
    }

    @Override
    public void onClick(View view) {
        if (actorItemView.actionListener != null) {
            actorItemView.actionListener.onActionClick(actorItemView.actorInfo.action, view, actorItemView.actorInfo);
        }
    }
}

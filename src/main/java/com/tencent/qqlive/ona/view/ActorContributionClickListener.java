/*
 * Forwards a click on a contribution item to the owning view's action listener. It passes the
 * actor's action and the clicked view, plus the view's own data object rather than the actor.
 */
package com.tencent.qqlive.ona.view;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.ActorInfo;

/*package*/ class ActorContributionClickListener implements View.OnClickListener {
    final MyContributionItemView contributionView;
    final ActorInfo actorInfo;

    ActorContributionClickListener(MyContributionItemView contributionView, ActorInfo actorInfo) {
        this.contributionView = contributionView;
        this.actorInfo = actorInfo;
    }

    @Override
    public void onClick(View view) {
        if (contributionView.actionListener != null && actorInfo != null) {
            // Only actions with a non-empty url are dispatched, so a click on an actor without a
            // target is silently ignored.
            if (actorInfo.action != null && !TextUtils.isEmpty(actorInfo.action.url)) {
                contributionView.actionListener.onActionClick(actorInfo.action, view, contributionView.data);
            }
        }
    }
}

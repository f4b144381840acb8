/*
 * Retries the actor vote load when the fragment's tips view is tapped while showing an error and
 * dataKey is set: it hides the list, puts the tips view back into loading and requests dataKey
 * again.
 */
package com.tencent.qqlive.ona.rank;

import android.text.TextUtils;
import android.view.View;

class ActorVoteTipClickListener implements View.OnClickListener {
    final ActorVoteFragment fragment;

    ActorVoteTipClickListener(ActorVoteFragment f) { fragment = f; }

    @Override
    public void onClick(View view) {
        if (fragment.tipsView.isError() && fragment.actorVoteAdapter != null && !TextUtils.isEmpty(fragment.dataKey)) {
            fragment.listView.setVisibility(View.GONE);
            fragment.tipsView.setLoading(true);
            fragment.actorVoteAdapter.requestData(fragment.dataKey);
        }
    }
}

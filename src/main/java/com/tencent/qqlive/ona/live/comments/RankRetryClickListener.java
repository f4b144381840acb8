/*
 * Retries RankFragment's load on a tap on its tips view. This happens only in the error state with
 * an adapter: it shows loading, then calls loadMore rather than refresh.
 */
package com.tencent.qqlive.ona.live.comments;

import android.view.View;

class RankRetryClickListener implements View.OnClickListener {
    final RankFragment fragment;

    RankRetryClickListener(RankFragment rankFragment) {
        this.fragment = rankFragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.tipsView.isError() && this.fragment.rankAdapter != null) {
            this.fragment.tipsView.setLoading(true);
            this.fragment.rankAdapter.loadMore();
        }
    }
}

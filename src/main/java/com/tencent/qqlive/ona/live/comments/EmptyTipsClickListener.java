/*
 * Tap handler for the chat room's tips view. It reloads only while the view shows an error and an
 * adapter exists; after a parameter error the adapter is null, so a tap does nothing.
 */
package com.tencent.qqlive.ona.live.comments;

import android.view.View;

class EmptyTipsClickListener implements View.OnClickListener {
    final LiveChartRoomFragment fragment;

    EmptyTipsClickListener(LiveChartRoomFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (this.fragment.tipsView.isError() && this.fragment.liveCommentAdapter != null) {
            this.fragment.tipsView.setLoading(true);
            this.fragment.liveCommentAdapter.refresh();
        }
    }
}

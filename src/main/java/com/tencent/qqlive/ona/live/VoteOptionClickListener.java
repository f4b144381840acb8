/*
 * Click handler bound to one vote option slot: hides the vote panel with animation and reports
 * that option through the panel's visibility callback.
 */
package com.tencent.qqlive.ona.live;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.LiveVoteOptionInfo;

class VoteOptionClickListener implements View.OnClickListener {
    final LivePopVotePanel panel;
    final LiveVoteOptionInfo option;

    VoteOptionClickListener(LivePopVotePanel panel, LiveVoteOptionInfo option) {
        this.panel = panel;
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        panel.hidePanelWithSelection(true, option);
    }
}

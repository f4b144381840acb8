/*
 * Close-button handler that hides the vote panel with animation and reports no selection.
 */
package com.tencent.qqlive.ona.live;

import android.view.View;

class VotePanelCloseListener implements View.OnClickListener {
    final LivePopVotePanel panel;

    VotePanelCloseListener(LivePopVotePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.hidePanel(true);
    }
}

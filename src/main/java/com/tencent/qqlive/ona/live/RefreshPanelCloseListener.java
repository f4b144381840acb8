/*
 * Click handler for the refresh-list panel's dismiss area: hides the panel with animation and,
 * since isConsumed is false, notifies its visibility callback.
 */
package com.tencent.qqlive.ona.live;

import android.view.View;

class RefreshPanelCloseListener implements View.OnClickListener {
    final LivePopRefreshListPanel panel;

    RefreshPanelCloseListener(LivePopRefreshListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.hidePanel(false, true);
    }
}

/*
 * Turns a click on the tips close control into the listener's cancel callback. The stored tips
 * view is not read here, and a null listener makes the click a no-op.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

/*package*/ class ChannelTipsCloseClickListener implements View.OnClickListener {
    final NewChannelTipsView channelTipsView;
    final NewChannelTipsListener listener;

    ChannelTipsCloseClickListener(NewChannelTipsView channelTipsView, NewChannelTipsListener listener) {
        this.channelTipsView = channelTipsView;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}

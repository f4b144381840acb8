/*
 * Reports the channel item held by the tips view to the listener when clicked. The item is read at
 * click time, so the latest channel bound to the view is the one passed. A null item or listener
 * skips the callback.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

/*package*/ class ChannelTipsItemClickListener implements View.OnClickListener {
    final NewChannelTipsView channelTipsView;
    final NewChannelTipsListener listener;

    ChannelTipsItemClickListener(NewChannelTipsView channelTipsView, NewChannelTipsListener listener) {
        this.channelTipsView = channelTipsView;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null && channelTipsView.channelItem != null) {
            listener.onItemSelected(channelTipsView.channelItem);
        }
    }
}

/*
 * Click handler on the tip view. Only in the error state does a tap hide the list, show loading
 * and pass false to adapter.onVisibilityChanged; other taps do nothing.
 */
package com.tencent.qqlive.ona.channel;

import android.view.View;

class TipsClickListener implements View.OnClickListener {

    final ChannelFragment channelFragment;

    TipsClickListener(ChannelFragment channelFragment) {
        this.channelFragment = channelFragment;
    }

    @Override
    public void onClick(View v) {
        if(channelFragment.tipsView.isError()) {
            channelFragment.listView.setVisibility(View.GONE);
            channelFragment.tipsView.setLoading(true);
            channelFragment.adapter.onVisibilityChanged(false);
        }
    }
}

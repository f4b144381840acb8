/*
 * Posted 200 ms after a successful non-empty reload of the on-screen tab; it sends MSG_UI_READY
 * with arg1 1, so the handler scrolls and rebinds.
 */
package com.tencent.qqlive.ona.channel;

import android.os.Message;

class PostRefreshRunnable implements Runnable {

    final ChannelFragment channelFragment;

    PostRefreshRunnable(ChannelFragment channelFragment) {
        this.channelFragment = channelFragment;
    }

    @Override
    public void run() {
        Message msg = channelFragment.handler.obtainMessage(ChannelFragment.MSG_UI_READY);
        msg.arg1 = 1;
        msg.sendToTarget();
    }
}

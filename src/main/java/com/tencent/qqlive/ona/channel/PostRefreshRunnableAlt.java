/*
 * Posted 200 ms after the first non-empty reload while visible; like PostRefreshRunnable, it sends
 * MSG_UI_READY with arg1 1 through the fragment's handler.
 */
package com.tencent.qqlive.ona.channel;

import android.os.Message;

class PostRefreshRunnableAlt implements Runnable {

    final ChannelFragment channelFragment;

    PostRefreshRunnableAlt(ChannelFragment channelFragment) {
        this.channelFragment = channelFragment;
    }

    @Override
    public void run() {
        Message msg = channelFragment.handler.obtainMessage(ChannelFragment.MSG_UI_READY);
        msg.arg1 = 1;
        msg.sendToTarget();
    }
}

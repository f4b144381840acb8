package com.tencent.qqlive.ona.channel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.tencent.qqlive.ona.player.ViewHoldController;

/**
 * Holds a strong reference to the fragment, so queued messages keep it reachable until onDestroy() clears
 * them.
 */
class ChannelHandler extends Handler {

    final ChannelFragment channelFragment;

    ChannelHandler(ChannelFragment channelFragment, Looper mainLooper) {
        super(mainLooper);
        this.channelFragment = channelFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case ChannelFragment.MSG_UI_READY:
                // Skipped if the list is gone or isVisible() or getUserVisibleHint() fails. With arg1 1
                // and visible, the reset to -1 makes the next return to the top rebind again.
                if (channelFragment.listView != null && channelFragment.isVisible() && channelFragment.getUserVisibleHint()) {
                    int offset = channelFragment.listView.getHeaderOffset(false);
                    if (offset < 0) {
                        offset = 0;
                    }
                    channelFragment.listView.scrollToPositionDelayed(offset, 0);
                    
                    if(msg.arg1 == 1 && channelFragment.isVisibleToUser()) {
                        channelFragment.firstVisibleItem = -1;
                        ViewHoldController.getInstance(channelFragment.getActivity()).bindGroupWithMode(
                                (ViewGroup) channelFragment.listView.getContentView(), channelFragment.listView.getListHeaderViewsCount());
                    }
                }
            break;
        }
    }
}

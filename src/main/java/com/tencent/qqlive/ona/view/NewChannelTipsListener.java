/*
 * Callbacks from the new-channel tips view: one for choosing a channel, one for dismissing.
 */
package com.tencent.qqlive.ona.view;

import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;

public interface NewChannelTipsListener {
    void onItemSelected(ChannelListItem item);
    void onCancel();
}

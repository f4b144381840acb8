/*
 * Callbacks for a live gift item that is tapped, and for sending an item to an actor with a target
 * id.
 */
package com.tencent.qqlive.ona.player.view;

import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;

public interface LiveGiftListener {
    void onGiftClick(LiveGiftItem item);
    
    void onGiftSend(LiveGiftItem item,ActorInfo actor,long targetId);
}

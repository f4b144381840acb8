/*
 * Main-thread task for a gift-list reply with errCode 0. It carries the response so that
 * GiftListSuccessCallback can hand its giftList to each listener.
 */
package com.tencent.qqlive.ona.live.model;

import com.tencent.qqlive.ona.protocol.jce.GetLiveGiftListResponse;

class GiftListSuccessRunnable implements Runnable{
    final LiveGiftManager owner;
    final GetLiveGiftListResponse response;

    GiftListSuccessRunnable(LiveGiftManager owner, GetLiveGiftListResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        owner.listeners.forEach(new GiftListSuccessCallback(this));
    }
}

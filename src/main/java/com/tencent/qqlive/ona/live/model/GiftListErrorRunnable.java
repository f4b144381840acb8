/*
 * Main-thread task for a gift-list reply whose errCode is nonzero. Code -11 is first handed to the
 * login action router, then the listeners are told through GiftListErrorCallback. The manager's
 * cached gift list is not touched.
 */
package com.tencent.qqlive.ona.live.model;

import com.tencent.qqlive.component.login.LoginActionRouter;
import com.tencent.qqlive.ona.protocol.jce.GetLiveGiftListResponse;

class GiftListErrorRunnable implements Runnable{
    final LiveGiftManager owner;
    final GetLiveGiftListResponse response;

    GiftListErrorRunnable(LiveGiftManager owner, GetLiveGiftListResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        if (response.errCode == -11) {
            LoginActionRouter.dispatchAction(-11);
        }
        owner.listeners.forEach(new GiftListErrorCallback(this));
    }
}

/*
 * Main-thread task posted when the gift-list call reports a nonzero errType or a null response. It
 * notifies the listeners through GiftListFailCallback.
 */
package com.tencent.qqlive.ona.live.model;

class GiftListFailRunnable implements Runnable{
    final LiveGiftManager owner;
    final int errCode;

    GiftListFailRunnable(LiveGiftManager owner, int errCode) {
        this.owner = owner;
        this.errCode = errCode;
    }

    @Override
    public void run() {
        owner.listeners.forEach(new GiftListFailCallback(this));
    }
}

/*
 * Main-thread task posted by requestGiftList when cached items exist. It replays the cached state
 * to listeners through NotifyStateCallback.
 */
package com.tencent.qqlive.ona.live.model;

class NotifyListenersRunnable implements Runnable{
    final LiveGiftManager owner;

    NotifyListenersRunnable(LiveGiftManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listeners.forEach(new NotifyStateCallback(this));
    }
}

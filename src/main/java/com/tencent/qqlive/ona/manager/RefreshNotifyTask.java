/*
 * Pool task that walks the notifier's listener list and refreshes each listener.
 */
package com.tencent.qqlive.ona.manager;

class RefreshNotifyTask implements Runnable {
    final RefreshNotifier owner;

    RefreshNotifyTask(RefreshNotifier refreshNotifier) {
        this.owner = refreshNotifier;
    }

    @Override
    public void run() {
        this.owner.listeners.forEach(new RefreshNotifyCallback(this));
    }
}

/*
 * Runs on the main thread. It walks the manager's listener list, drops null entries and calls
 * onComplete on each of the others.
 */
package com.tencent.qqlive.ona.model;

import java.util.Iterator;

class GameUpdateListenerNotifyTask implements Runnable {
    final GameUpdateManager manager;
    GameUpdateListenerNotifyTask(GameUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (Iterator<Callback> it = manager.listeners.iterator(); it.hasNext();) { // 通知更新
            Callback callback = it.next();
            if (callback == null) {
                // Removing through the iterator keeps the loop valid while the list shrinks.
                it.remove();
            } else {
                callback.onComplete();
            }
        }
    }
}

/*
 * Process-wide broadcaster that runs every registered RefreshListener's onRefresh on a
 * ThreadPoolManager thread.
 */
package com.tencent.qqlive.ona.manager;

import com.tencent.qqlive.ona.base.WeakRefList;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;

public class RefreshNotifier {
    private static RefreshNotifier instance;
    /**
     * Listeners are held in a WeakRefList and read by RefreshNotifyTask when it runs.
     */
    WeakRefList<RefreshListener> listeners;

    public static synchronized RefreshNotifier getInstance() {
        RefreshNotifier refreshNotifier;
        synchronized (RefreshNotifier.class) {
            if (instance == null) {
                instance = new RefreshNotifier();
            }
            refreshNotifier = instance;
        }
        return refreshNotifier;
    }

    private RefreshNotifier() {
        this.listeners = new WeakRefList<>();
    }

    /**
     * Returns at once. The listeners are called later on a pool thread, not on the caller's
     * thread.
     */
    public void notifyListeners() {
        ThreadPoolManager.getInstance().execute(new RefreshNotifyTask(this));
    }

    public void addListener(RefreshListener listener) {
        this.listeners.add(listener);
    }
}

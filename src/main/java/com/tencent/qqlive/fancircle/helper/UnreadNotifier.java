package com.tencent.qqlive.fancircle.helper;

import com.tencent.qqlive.ona.base.ItemVisitor;
import com.tencent.qqlive.ona.base.WeakRefList;

/**
 * Holds the number of unread fan circle messages that the message list last read, and tells the
 * listeners, held weakly, each time it changes.
 */
public class UnreadNotifier {

    private static final UnreadNotifier instance = new UnreadNotifier();

    private final WeakRefList<UnreadListener> listeners = new WeakRefList<UnreadListener>();

    private int unreadCount = 0;

    public static UnreadNotifier getInstance() {
        return instance;
    }

    public void addListener(UnreadListener listener) {
        listeners.add(listener);
    }

    public synchronized int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int count) {
        synchronized (this) {
            if (unreadCount == count) {
                return;
            }
            unreadCount = count;
        }
        listeners.forEach(new ItemVisitor<UnreadListener>() {
            @Override
            public void visit(UnreadListener listener) {
                listener.onUnreadChanged();
            }
        });
    }
}

/*
 * Visitor that NotifyCreatedRunnable passes to the listener list; it calls onCacheCreated on each
 * listener with the notifier's task.
 */
package com.tencent.qqlive.cache;

import com.tencent.qqlive.ona.base.ItemVisitor;

class CreatedNotifier implements ItemVisitor<CacheListener> {

    final NotifyCreatedRunnable notifier;

    CreatedNotifier(NotifyCreatedRunnable notifier) {
        this.notifier = notifier;
    }

    @Override
    public void visit(CacheListener l) {
        l.onCacheCreated(notifier.task);
    }
}

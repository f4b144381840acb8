/*
 * Visitor used by RefreshNotifyTask that calls onRefresh on each listener it is handed.
 */
package com.tencent.qqlive.ona.manager;

import com.tencent.qqlive.ona.base.ItemVisitor;

class RefreshNotifyCallback implements ItemVisitor<RefreshListener> {
    final RefreshNotifyTask owner;

    RefreshNotifyCallback(RefreshNotifyTask refreshNotifyTask) {
        this.owner = refreshNotifyTask;
    }

    @Override
    public void visit(RefreshListener item) {
        item.onRefresh();
    }
}

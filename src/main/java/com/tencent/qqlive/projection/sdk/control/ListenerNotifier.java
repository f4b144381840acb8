/*
 * Visitor applied over a host's listener list; it calls each listener with the target and error
 * code held by one DelayedResult.
 */
package com.tencent.qqlive.projection.sdk.control;

import com.tencent.qqlive.ona.base.ItemVisitor;

class ListenerNotifier implements ItemVisitor<ResultListener> {
    final DelayedResult wrapper;

    ListenerNotifier(DelayedResult wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void visit(ResultListener item) {
        item.onResult(wrapper.target, wrapper.errCode);
    }
}

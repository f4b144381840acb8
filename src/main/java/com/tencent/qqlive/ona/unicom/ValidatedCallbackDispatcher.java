/*
 * Visitor that calls onFinished on each validated listener; ValidatedNotifier builds one for every
 * run.
 */
package com.tencent.qqlive.ona.unicom;

import com.tencent.qqlive.ona.base.ItemVisitor;

class ValidatedCallbackDispatcher implements ItemVisitor<OnFinishedListener> {

    final ValidatedNotifier notifier;

    ValidatedCallbackDispatcher(ValidatedNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void visit(OnFinishedListener listener) {
        listener.onFinished();
    }
}

/*
 * Visitor that calls onPushMessage with one fixed message id on each listener it visits, used to
 * fan a message out to PushManager's listeners.
 */
package com.tencent.qqlive.services.push;

import com.tencent.qqlive.ona.base.ItemVisitor;

class PushListenerNotifier implements ItemVisitor<PushListener> {
    final PushManagerCallback owner;
    final int messageId;

    PushListenerNotifier(PushManagerCallback owner, int messageId) {
        this.owner = owner;
        this.messageId = messageId;
    }

    @Override
    public void visit(PushListener item) {
        item.onPushMessage(messageId);
    }
}

/*
 * Visitor that PropertyPurchaseFlow runs over its listeners when login is cancelled, calling
 * onCancel on each listener it visits.
 */
package com.tencent.qqlive.ona.property;

import com.tencent.qqlive.ona.base.ItemVisitor;

// Used by PropertyPurchaseFlow.dispatchResult
class PayCancelCallback implements ItemVisitor<PropertyPayListener> {

    final PropertyPurchaseFlow flow;

    PayCancelCallback(PropertyPurchaseFlow propertypurchaseflow) {
        this.flow = propertypurchaseflow;
    }

    @Override
    public void visit(PropertyPayListener listener) {
        listener.onCancel();
    }
}

/*
 * Visitor for the purchase-failure result that calls onFailed on each visited listener with the
 * failure code, for example -10006 when diamonds are short.
 */
package com.tencent.qqlive.ona.property;

import com.tencent.qqlive.ona.base.ItemVisitor;

// Used by PropertyPurchaseFlow.dispatchResult
class PayFailedCallback implements ItemVisitor<PropertyPayListener> {
    final PropertyPurchaseFlow flow;
    final int errCode;

    PayFailedCallback(PropertyPurchaseFlow propertypurchaseflow, int i) {
        this.flow = propertypurchaseflow;
        this.errCode = i;
    }

    @Override
    public void visit(PropertyPayListener listener) {
        listener.onFailed(errCode);
    }
}

/*
 * Visitor for the login-failure result: calls onError on each visited listener with errCode and
 * extraCode, which dispatchResult fills from msgType and subErrorCode.
 */
package com.tencent.qqlive.ona.property;

import com.tencent.qqlive.ona.base.ItemVisitor;

// Used by PropertyPurchaseFlow.dispatchResult
class PayErrorCallback implements ItemVisitor<PropertyPayListener> {
    final PropertyPurchaseFlow flow;
    final int errCode;
    final int extraCode;

    PayErrorCallback(PropertyPurchaseFlow propertypurchaseflow, int i, int j) {
        this.flow = propertypurchaseflow;
        this.errCode = i;
        this.extraCode = j;
    }

    @Override
    public void visit(PropertyPayListener listener) {
        listener.onError(errCode, extraCode);
    }
}

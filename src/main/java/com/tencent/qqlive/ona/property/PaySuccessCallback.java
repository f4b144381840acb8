/*
 * Visitor for a finished purchase that calls onSuccess on each visited listener, after
 * dispatchResult has called RemainingSumModel.requestProperty.
 */
package com.tencent.qqlive.ona.property;

import com.tencent.qqlive.ona.base.ItemVisitor;

// Used by PropertyPurchaseFlow.dispatchResult
class PaySuccessCallback implements ItemVisitor<PropertyPayListener> {
    final PropertyPurchaseFlow flow;

    PaySuccessCallback(PropertyPurchaseFlow propertypurchaseflow) {
        this.flow = propertypurchaseflow;
    }

    @Override
    public void visit(PropertyPayListener listener) {
        listener.onSuccess();
    }
}

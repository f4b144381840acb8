/*
 * Forwards a plain state code to a DeviceSelectCallback by calling onStateChanged on each listener
 * it visits.
 */
package com.tencent.qqlive.dlna;

import com.tencent.qqlive.ona.base.ItemVisitor;

class IntEventNotifier implements ItemVisitor<DeviceSelectCallback> {
    final DlnaManager owner;
    final int code;

    IntEventNotifier(DlnaManager owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void visit(DeviceSelectCallback msg) {
        msg.onStateChanged(this.code);
    }
}

/*
 * Forwards one state change that carries a boolean to a DeviceSelectCallback. Each listener it
 * visits gets the stored code and flag through onStateChangedWithFlag.
 */
package com.tencent.qqlive.dlna;

import com.tencent.qqlive.ona.base.ItemVisitor;

class BoolEventNotifier implements ItemVisitor<DeviceSelectCallback> {
    final DlnaManager owner;
    final int code;
    final boolean flag;

    BoolEventNotifier(DlnaManager owner, int code, boolean flag) {
        this.owner = owner;
        this.code = code;
        this.flag = flag;
    }

    @Override
    public void visit(DeviceSelectCallback msg) {
        msg.onStateChangedWithFlag(this.code, this.flag);
    }
}

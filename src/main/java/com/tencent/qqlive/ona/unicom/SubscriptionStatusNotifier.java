/*
 * Visitor that hands one precomputed result to each subscription listener: the validity flag plus
 * the number and the encrypted number. The manager passes null numbers when the record is not
 * active.
 */
package com.tencent.qqlive.ona.unicom;

import com.tencent.qqlive.ona.base.ItemVisitor;

class SubscriptionStatusNotifier implements ItemVisitor<UnicomResultCallback> {

    final UnicomManager manager;
    final boolean valid;
    final String mob;
    final String phone;

    SubscriptionStatusNotifier(UnicomManager manager, boolean valid, String mob, String phone) {
        this.manager = manager;
        this.valid = valid;
        this.mob = mob;
        this.phone = phone;
    }

    @Override
    public void visit(UnicomResultCallback item) {
        item.onResult(valid, mob, phone);
    }
}

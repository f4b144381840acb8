/*
 * Visitor that reports the IMSI, the local IP state, the stored number and the subscription state
 * to each user info listener. The values are read afresh from the manager for every listener.
 */
package com.tencent.qqlive.ona.unicom;

import com.tencent.qqlive.ona.base.ItemVisitor;

class UserInfoNotifier implements ItemVisitor<OnReportListener> {

    final UnicomManager manager;

    UserInfoNotifier(UnicomManager manager) {
        this.manager = manager;
    }

    @Override
    public void visit(OnReportListener item) {
        item.onReport(manager.getImsi(), manager.checkLocalUnicomIp(),
                manager.getLocalUserMob(), manager.getLocalSubscribeState());
    }
}

/*
 * Dialog button handler for confirming ticket use. It sends the tickets-confirm event with the
 * current source, cid and vid, then tells the pay view's listener to confirm the ticket.
 */
package com.tencent.qqlive.ona.view;

import android.content.DialogInterface;

import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.logreport.MTAReport;

/*package*/ class PayVipConfirmListener implements DialogInterface.OnClickListener {
    final PayVipView payView;

    PayVipConfirmListener(PayVipView payView) {
        this.payView = payView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MTAReport.reportUserEvent(
                "hollywood_tickets_confirm",
                "jump_from", CriticalPathLog.getFrom(),
                "openfrom", "9",
                "cid", CriticalPathLog.getCid(),
                "vid", CriticalPathLog.getVid());
        // Requires stateListener to be set by the time the dialog button is pressed, since it is
        // called without a check.
        payView.stateListener.onConfirmTicket();
    }
}

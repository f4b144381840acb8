/*
 * Click handler for the coin-insufficient dialog: the -2 button opens CoinPayActivity on the
 * current top activity, passing the flow's refType and refId as extras.
 */
package com.tencent.qqlive.ona.property;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.property.activity.CoinPayActivity;

class CoinPayClickListener implements DialogInterface.OnClickListener {

    final PropertyPurchaseFlow flow;

    CoinPayClickListener(PropertyPurchaseFlow propertypurchaseflow) {
        this.flow = propertypurchaseflow;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == -2) {
            // Uses ActivityStack's current activity rather than the dialog's, and skips when it is
            // null or finishing.
            Activity currentAct = ActivityStack.getCurrentActivity();
            if (!(null == currentAct || currentAct.isFinishing())) {
                Intent intent = new Intent(currentAct, CoinPayActivity.class);
                intent.putExtra("REF_TYPE_KEY", flow.refType);
                intent.putExtra("REF_ID_KEY", flow.refId);
                currentAct.startActivity(intent);
            }
        }
    }
}

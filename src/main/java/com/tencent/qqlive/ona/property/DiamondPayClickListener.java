/*
 * Handler for the diamond-insufficient dialog that opens DiamondPayActivity from the current top
 * activity when it is alive.
 */
package com.tencent.qqlive.ona.property;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.property.activity.DiamondPayActivity;

class DiamondPayClickListener implements DialogInterface.OnClickListener {

    final PropertyPurchaseFlow flow;

    DiamondPayClickListener(PropertyPurchaseFlow propertypurchaseflow) {
        this.flow = propertypurchaseflow;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // There is no check on which, so any click delivered here opens the pay screen; only the
        // -2 button is given this listener.
        Activity act = ActivityStack.getCurrentActivity();
        if (!(null == act || act.isFinishing())) {
            act.startActivity(new Intent(act, DiamondPayActivity.class));
        }
    }
}

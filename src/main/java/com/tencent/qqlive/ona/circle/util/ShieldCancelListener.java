/*
 * Cancel button of the shield dialog: logs the cancel event and closes the owner's privacy dialog
 * when one exists.
 */
package com.tencent.qqlive.ona.circle.util;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;

class ShieldCancelListener implements View.OnClickListener {
    final CircleFeedActions owner;

    ShieldCancelListener(CircleFeedActions owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MTAReport.reportUserEvent("video_jce_shield_cancel");
        if (owner.privacyDialog != null) {
            owner.privacyDialog.dismiss();
        }
    }
}

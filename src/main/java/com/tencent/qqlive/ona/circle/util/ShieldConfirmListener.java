/*
 * Confirm button of the shield dialog. It logs the event with the shield type (5 adds a shield, 6
 * cancels one), then passes the user id from the button's tag, together with the type, to the feed
 * listener's onCommentUpdated.
 */
package com.tencent.qqlive.ona.circle.util;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;

class ShieldConfirmListener implements View.OnClickListener {
    final int shieldType;
    final CircleFeedActions owner;

    ShieldConfirmListener(CircleFeedActions owner, int shieldType) {
        this.owner = owner;
        this.shieldType = shieldType;
    }

    @Override
    public void onClick(View v) {
        MTAReport.reportUserEvent("video_jce_shield_confirm", "shield_type", String.valueOf(shieldType));
        // An empty id or a missing listener skips the update, but the dialog still closes.
        String userId = (String) v.getTag();
        if (!TextUtils.isEmpty(userId) && owner.circleListener != null) {
            owner.circleListener.onCommentUpdated(userId, shieldType);
        }
        if (owner.privacyDialog != null) {
            owner.privacyDialog.dismiss();
        }
    }
}

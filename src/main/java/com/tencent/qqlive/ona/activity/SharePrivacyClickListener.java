/*
 * Opens the single-feed blacklist screen for result with request code 103, handing it the
 * activity's current userInfos, and reports the tap.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.ona.circle.activity.CircleSetSingleFeedBlacklistActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;

class SharePrivacyClickListener implements View.OnClickListener {
    final CommonShareActivity activity;

    SharePrivacyClickListener(CommonShareActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, CircleSetSingleFeedBlacklistActivity.class);
        // The extra is left out when the list is null or empty, so in that case the blacklist
        // screen gets no param_users at all.
        if (this.activity.userInfos != null && !this.activity.userInfos.isEmpty()) {
            intent.putParcelableArrayListExtra("param_users", this.activity.userInfos);
        }
        this.activity.startActivityForResult(intent, 103);
        // datakey and vid are sent as empty strings if writeMsgInfo is null.
        MTAReport.reportUserEvent("single_feed_privacy_title_click", "datakey", this.activity.writeMsgInfo == null ? "" : this.activity.writeMsgInfo.dataKey, "vid", this.activity.writeMsgInfo == null ? "" : this.activity.writeMsgInfo.vid);
    }
}

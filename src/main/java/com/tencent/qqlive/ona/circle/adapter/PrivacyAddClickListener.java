/*
 * On click, calls the adapter's sendRefreshMessage only when its mode is DEL, then sends a message
 * with what 1005 to the adapter's handler and reports the add-click user event.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.os.Message;
import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;

class PrivacyAddClickListener implements View.OnClickListener {
    final CirclePrivacyMultiFriendsAdapter adapter;
    
    PrivacyAddClickListener(CirclePrivacyMultiFriendsAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View view) {
        if (CirclePrivacyMultiFriendsAdapter.DispMode.DEL.equals(this.adapter.mode)) {
            this.adapter.sendRefreshMessage();
        }
        
        Message msg = this.adapter.handler.obtainMessage();
        msg.what = 1005;
        msg.sendToTarget();
        
        MTAReport.reportUserEvent("video_jce_privacy_add_click");
    }
}

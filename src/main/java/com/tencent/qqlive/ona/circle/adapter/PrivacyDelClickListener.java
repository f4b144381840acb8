/*
 * On click, calls the adapter's sendRefreshMessage with no mode check, then reports the
 * delete-click user event.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;

class PrivacyDelClickListener implements View.OnClickListener {
    final CirclePrivacyMultiFriendsAdapter adapter;
    
    PrivacyDelClickListener(CirclePrivacyMultiFriendsAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View view) {
        this.adapter.sendRefreshMessage();
        
        MTAReport.reportUserEvent("video_jce_privacy_del_click");
    }
}

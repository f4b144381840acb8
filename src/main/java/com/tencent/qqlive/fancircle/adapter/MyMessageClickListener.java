/*
 * Opens MyMessageListActivity from the header's right section, then empties and hides the unread
 * badge and reports the tap.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.fancircle.activty.MyMessageListActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;

class MyMessageClickListener implements View.OnClickListener {
	
	final GroupTitleHolder holder;
	
	MyMessageClickListener(GroupTitleHolder hol) {
		holder = hol;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(holder.context, MyMessageListActivity.class);
		holder.context.startActivity(intent);
		// Only the view is cleared; the next bindData reads the count from CirclePreferences
		// again.
		holder.msgTips.setText("");
		holder.msgTips.setVisibility(View.GONE);
		MTAReport.reportUserEvent("bo_fs_square_mymsgs");
	}
	
}

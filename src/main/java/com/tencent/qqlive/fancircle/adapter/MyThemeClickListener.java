/*
 * Opens MyThemeListActivity from the header's middle section with FLAG_ACTIVITY_SINGLE_TOP and
 * reports the tap.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.fancircle.activty.MyThemeListActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;

class MyThemeClickListener implements View.OnClickListener {
	
	final GroupTitleHolder holder;
	
	MyThemeClickListener(GroupTitleHolder hol) {
		holder = hol;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(holder.context, MyThemeListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Passes the list stored by setFailedPosts, or null if that was never called.
		intent.putExtra("fancircle_failed_info", holder.failedPosts);
		holder.context.startActivity(intent);
		MTAReport.reportUserEvent("bo_fs_square_myposts");
	}
	
}

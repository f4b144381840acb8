/*
 * Handles taps on the left section of GroupTitleHolder's header by opening MyCircleListActivity
 * with FLAG_ACTIVITY_SINGLE_TOP, so an instance already on top is reused rather than stacked, then
 * reports the tap.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.fancircle.activty.MyCircleListActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;

class MyCircleEntryClickListener implements View.OnClickListener {
	
	final GroupTitleHolder holder;
	
	MyCircleEntryClickListener(GroupTitleHolder hol) {
		holder = hol;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(holder.context, MyCircleListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		holder.context.startActivity(intent);
		MTAReport.reportUserEvent("bo_fs_square_mybarlist");
	}
	
}

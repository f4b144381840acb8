/*
 * Opens FanCircleActivity for the bar bound to a BarItemHolder when its row is tapped, passing the
 * bar id and a fixed source-page value of 18, then reports a user event.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.fancircle.activty.FanCircleActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;

class BarClickListener implements View.OnClickListener {
	
	final BarItemHolder holder;
	
	BarClickListener(BarItemHolder hol) {
		holder = hol;
	}
	
	@Override
	public void onClick(View v) {
		// Nothing happens until bindData has stored a BarInfoPO in the holder.
		if (holder.barInfo != null) {
			Intent intent = new Intent(holder.context, FanCircleActivity.class);
			intent.putExtra("fancircle_starid", holder.barInfo.barId);
			intent.putExtra("fancircle_from_page", 18);
			holder.context.startActivity(intent);
			MTAReport.reportUserEvent("bo_fs_square_mybar");
		}
	}
	
}

/*
 * Handles taps on either half of a MyCircleAdapter row by opening FanCircleActivity for the bar
 * stored in the tapped view's tag.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.fancircle.activty.FanCircleActivity;
import com.tencent.qqlive.fancircle.entity.BarInfoPO;
import com.tencent.qqlive.ona.logreport.MTAReport;

class CircleItemClickListener implements View.OnClickListener {
	
	final MyCircleAdapter adapter;
	
	CircleItemClickListener(MyCircleAdapter adapt) {
		adapter = adapt;
	}
	
	@Override
	public void onClick(View v) {	
		MTAReport.reportUserEvent("bo_fs_mybar_one");
		// getView sets this tag to the BarInfoPO shown in that half before making the half
		// visible.
		BarInfoPO tag = (BarInfoPO) v.getTag();
		Intent intent = new Intent(adapter.context, FanCircleActivity.class);
		intent.putExtra("fancircle_starid", tag.barId);
		adapter.context.startActivity(intent);
	}
	
}

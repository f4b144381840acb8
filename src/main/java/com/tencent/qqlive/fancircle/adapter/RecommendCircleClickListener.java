/*
 * Opens the fan-circle page for the circle stored as the clicked view's tag, passing its barId,
 * its type and the fixed from-page value 18, then reports a user event.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.fancircle.activty.FanCircleActivity;
import com.tencent.qqlive.fancircle.entity.BarInfoPO;
import com.tencent.qqlive.ona.logreport.MTAReport;

class RecommendCircleClickListener implements View.OnClickListener {

	RecommendCircleClickListener(RecommendCircleHolder holder){
		this.holder = holder;
	}
	
	final RecommendCircleHolder	holder;

	@Override
	public void onClick(final View v) {
		final Object obj = v.getTag();
		// RecommendCircleHolder.bindCircleName sets these tags. If a view has no BarInfoPO tag,
		// the click does nothing.
		if(null != obj && obj instanceof BarInfoPO) {
			final BarInfoPO teamInfo = (BarInfoPO)obj;
	         Intent intent = new Intent(holder.context, FanCircleActivity.class);

	         intent.putExtra("fancircle_starid", teamInfo.barId);
	         
	         intent.putExtra("fancircle_type", teamInfo.type);
	         
	         intent.putExtra("fancircle_from_page", 18);
	          
	         holder.context.startActivity(intent);
	         
	         MTAReport.reportUserEvent("bo_fs_square_recom");
		}
	}
	
}

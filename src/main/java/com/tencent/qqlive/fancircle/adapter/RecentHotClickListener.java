/*
 * Opens the fan-circle page for the star in whichever of the four recent-hot slots was clicked,
 * then reports a user event.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.fancircle.activty.FanCircleActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.tvoem.R;

class RecentHotClickListener implements View.OnClickListener {
	
	RecentHotClickListener(RecentHotHolder holder){
		this.holder = holder;
	}
	
	final RecentHotHolder		holder;

	@Override
	public void onClick(final View v) {
		
		String starId = "";
		
		// The four slot ids map to list indexes 0 to 3. An id outside them leaves starId as the
		// empty string, and the activity is still started with it.
		switch(v.getId())
		{
			case R.id.view_1:
				starId =  holder.hotStars.get(0).barId;
				break;
			case R.id.view_2:
				starId =  holder.hotStars.get(1).barId;
				break;
			case R.id.view_3:
				starId =  holder.hotStars.get(2).barId;
				break;
			case R.id.view_4:
				starId =  holder.hotStars.get(3).barId;
				break;
			default:
				break;
		}
		
        Intent intent = new Intent(holder.context, FanCircleActivity.class);
        
        intent.putExtra("fancircle_starid", starId);

        holder.context.startActivity(intent);
        
        MTAReport.reportUserEvent("bo_fs_square_pop");
	}

}

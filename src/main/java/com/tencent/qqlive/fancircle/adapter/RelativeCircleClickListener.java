/*
 * Opens the fan-circle page for the star id the holder has at click time, which is the one set by
 * its latest bindData.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.fancircle.activty.FanCircleActivity;

class RelativeCircleClickListener implements View.OnClickListener {
	
	RelativeCircleClickListener(RelativeCircleHolder holder){
		this.holder = holder;
	}
	
	final RelativeCircleHolder	  holder;

	@Override
	public void onClick(final View v) {
		
        Intent intent = new Intent(holder.context, FanCircleActivity.class);
        
        intent.putExtra("fancircle_starid", holder.starId);

        holder.context.startActivity(intent);
		
	}

}

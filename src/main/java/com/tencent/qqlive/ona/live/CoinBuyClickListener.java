/*
 * Handles taps on the coin balance area of the gift header: it logs a user click event, then
 * starts the coin payment activity from the stored context with two flags set to false.
 */
package com.tencent.qqlive.ona.live;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.property.activity.CoinPayActivity;

class CoinBuyClickListener implements View.OnClickListener {
	final GiftHeadView header;
	final LivePopGiftPanel panel;
	final Context context;
	
	CoinBuyClickListener(GiftHeadView header, LivePopGiftPanel panel, Context context) {
		this.header = header;
		this.panel = panel;
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		MTAReport.reportUserEvent("COIN_BUY_ENTRANCE_LIVE_CLICK");
		Intent intent = new Intent(context, CoinPayActivity.class);
		intent.putExtra("IS_CLOSE_KEY", false);
		intent.putExtra("IS_BACK_WHEN_PAY_KEY", false);
		// The intent carries no new-task flag, so the stored context must be one that can start an
		// activity directly, such as an activity.
		context.startActivity(intent);
	}
}

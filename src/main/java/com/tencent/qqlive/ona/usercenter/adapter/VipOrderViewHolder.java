/*
 * Holds one order row's views, stored in the row's tag so VipOrderAdapter can rebind recycled
 * rows, along with the adapter that made it.
 */
package com.tencent.qqlive.ona.usercenter.adapter;

import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;

class VipOrderViewHolder{
	public View layoutView;
	public TextView titleView;
	public TextView centerView;
	public TextView downView;
	public View arrowView;
	public TXImageView imageView;
	
	final VipOrderAdapter adapter;
	VipOrderViewHolder(VipOrderAdapter adapter) {
		this.adapter = adapter;
	}
}

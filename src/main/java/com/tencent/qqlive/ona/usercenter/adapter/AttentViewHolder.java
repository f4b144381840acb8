/*
 * Holds one followed-video row's views so AttentionAdapter can rebind a recycled row without
 * repeating findViewById; getView fills the fields once at inflation.
 */
package com.tencent.qqlive.ona.usercenter.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.views.ExpandableEllipsizeText;

class AttentViewHolder {
	final AttentionAdapter adapter;
	
	public AttentViewHolder( AttentionAdapter adapter ){
		this.adapter = adapter;
	}
	
	public LinearLayout contentLayout;
	public TXImageView attentImage;
	public TextView titleText;
	public ExpandableEllipsizeText updateText;
}

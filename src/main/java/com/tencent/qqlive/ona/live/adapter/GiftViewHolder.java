/*
 * Holds the views of one gift row, stored as the row's tag, so getView can restyle a recycled row
 * without finding its views again.
 */
package com.tencent.qqlive.ona.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;

public class GiftViewHolder {
	public TXImageView icon;
	public TextView titleText;
	public TextView subtitleText;
	public TextView chargeText;
	public TextView bubbleText;
	public ImageView chargeImage;
	public View chargeLayout;
	public View giftRoot;
	public View splitLine;
}

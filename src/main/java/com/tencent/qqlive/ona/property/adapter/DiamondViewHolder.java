/*
 * Caches one diamond row's image, count, title and price-button views as the row tag, so recycled
 * rows skip view lookups.
 */
package com.tencent.qqlive.ona.property.adapter;

import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;

public class DiamondViewHolder {
	public TXImageView imageView;
	public TextView countView;
	public TextView titleView;
	public TextView buttonView;
}

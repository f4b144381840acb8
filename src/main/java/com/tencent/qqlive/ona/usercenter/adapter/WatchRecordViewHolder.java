/*
 * Holds a watch-record tile's clickable layout, image and title, stored in the tile's tag so
 * WatchRecordAdapter can rebind recycled tiles.
 */
package com.tencent.qqlive.ona.usercenter.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;

class WatchRecordViewHolder {
	public LinearLayout contentLayout;
	public TXImageView imageView;
	public TextView titleView;
	final WatchRecordAdapter adapter;

	WatchRecordViewHolder(WatchRecordAdapter adapter) {
		this.adapter = adapter;
	}
}

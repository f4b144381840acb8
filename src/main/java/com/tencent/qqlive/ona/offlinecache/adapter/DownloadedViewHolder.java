/*
 * Caches one row's views, which createItemView fills in and keeps as the row's tag for getView and
 * the click listener.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;

public class DownloadedViewHolder {
	final DownloadedVideoAdapter adapter;
	public DownloadedViewHolder(DownloadedVideoAdapter adapter) {
		this.adapter = adapter;
    }
	TextView titleView;
	TextView sizeView;
	CheckBox checkBox;
	TXImageView imageView;
}

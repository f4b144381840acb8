/*
 * Cached child views of one download tile, plus the position last bound to it, which
 * DownloadTileClickListener uses to find the clicked entry.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;

public class DownloadTileViewHolder {
	final DownloadTileAdapter owner;
	TXImageView coverImage;
	TXImageView singleImage;
	RelativeLayout directoryView;
	TextView titleView;
	ImageView downloadingImage;
	TextView countView;
	ImageView bottomImage;
	ImageView topImage;
	int position;

	public DownloadTileViewHolder(DownloadTileAdapter owner) {
		this.owner = owner;
	}
}

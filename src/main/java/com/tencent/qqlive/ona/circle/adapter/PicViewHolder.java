/*
 * Caches one row's image, flag and duration views, indexed by slot.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;

class PicViewHolder{
	public TXImageView[] images;
	public TextView[] flags;
	public TextView[] lengths;
}

/*
 * Plain holder of the avatar, icon and label views for one row, with no behaviour of its own.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;

/**
 * 通用的item view holder。
 */
public class PrivacyItemViewHolder {

	public TXImageView avatar;
	public ImageView icon;
	public TextView label;
}

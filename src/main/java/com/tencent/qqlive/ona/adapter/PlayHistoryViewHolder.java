/*
 * Caches the child views of one inflated play-history row so a recycled row can be rebound without
 * looking them up again. PlayHistoryAdapter creates it with itself as the owner and stores it as
 * the row's tag.
 */
package com.tencent.qqlive.ona.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;

class PlayHistoryViewHolder {
	final PlayHistoryAdapter adapter;

	PlayHistoryViewHolder(PlayHistoryAdapter adt) {
		adapter = adt;
	}

	public View titleLayout;
	public TextView groupTitleView;
	public TextView tagView;
	public RelativeLayout itemLayout;

	public ImageView fromIcon;
	public TXImageView picView;
	public CheckBox checkBox;
	public TextView nameView;
	public TextView subtitleView;
	public TextView watchedTimeView;

}

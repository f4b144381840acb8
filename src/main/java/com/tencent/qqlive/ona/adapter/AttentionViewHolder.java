package com.tencent.qqlive.ona.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;

/**
 * Cached view references for one row of AttentionAdapter, tied to that adapter.
 */
class AttentionViewHolder {
    public CheckBox checkBox;
    public TXImageView imageView;
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView countView;
    public TextView dateView;
    public TextView statusView;
    public LinearLayout container;
    final AttentionAdapter owner;

    AttentionViewHolder(AttentionAdapter owner) {
        this.owner = owner;
    }
}

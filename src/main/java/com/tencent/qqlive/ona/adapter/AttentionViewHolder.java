/*
 * Plain holder for the widgets of one attention list row, kept with a reference to its owning
 * AttentionAdapter; it has no behavior of its own, and its public view fields stay null until
 * something assigns them.
 */
package com.tencent.qqlive.ona.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;

class AttentionViewHolder {
    public CheckBox checkBox;
    public TXImageView picView;
    public ImageView flagView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView titleConnerView;
    public TextView playHistoryView;
    public TextView watchTimeView;
    public LinearLayout watchTimeLayout;
    final AttentionAdapter owner;

    AttentionViewHolder(AttentionAdapter owner) {
        this.owner = owner;
    }
}

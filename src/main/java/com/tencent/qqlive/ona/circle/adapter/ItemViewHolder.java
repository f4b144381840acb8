/*
 * Public holder for one row's avatar, title and icon views; fields start null until assigned.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;

public class ItemViewHolder {
    public TXImageView avatar;
    public TextView title;
    public ImageView icon;
}

/*
 * Holds the icon, title and corner-mark views of one channel category row.
 */
package com.tencent.qqlive.ona.adapter;

import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;

class CategoryViewHolder {
    TXImageView imageView;
    TextView titleView;
    TXImageView cornerView;
}

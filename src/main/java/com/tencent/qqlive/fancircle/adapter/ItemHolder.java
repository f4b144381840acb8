/*
 * Plain holder that groups the layout, image and text views of one row together with the
 * MyCircleAdapter that owns it; its fields are package-visible and are set from outside.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemHolder {
    final MyCircleAdapter owner;
    RelativeLayout contentLayout;
    ImageView imageView;
    TextView nameView;
    TextView timeView;
    ImageView avatarView;
    RelativeLayout moreLayout;

    ItemHolder(MyCircleAdapter owner) {
        this.owner = owner;
    }
}

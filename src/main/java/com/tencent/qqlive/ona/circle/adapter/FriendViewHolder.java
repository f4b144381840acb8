package com.tencent.qqlive.ona.circle.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;

/**
 * Caches one friend row's child views; the holder is stored as the row's tag so recycled rows skip
 * repeated lookups.
 */
final class FriendViewHolder {
    TextView title;
    TextView subtitle;
    TXImageView avatar;
    TextView catalog;
    View splitLine;
    View userLayout;
    Button checkSelect;
}
